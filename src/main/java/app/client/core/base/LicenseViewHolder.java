/*
 * Holder for an open-source license list row. At construction it looks up five views in the item
 * view (author, description, go icon, license and name) and bundles them into an InfoItemBinding.
 * Lookups run in that order and stop at the first absent view, which is named in a
 * NullPointerException.
 */
package app.client.core.base;

import app.ui.license.LicenseAdapter;
import app.binding.InfoItemBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrator.novelremotecontrol.R;

/***
 * 开源许可列表条目
 */
public abstract class LicenseViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {

    public T binding;
    public View rootView;

    public LicenseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        // The cast requires this holder to be a LicenseAdapter.LicenseHolder; other subclasses
        // fail with ClassCastException.
        View holderView = ((LicenseAdapter.LicenseHolder) this).rootView;
        // missingId is advanced before each lookup so the thrown message names the view that
        // failed. A missing license text, for instance, reports tv_license_item_osl.
        int missingId = R.id.tv_author_item_osl;
        TextView tvAuthor = holderView.findViewById(R.id.tv_author_item_osl);
        if (tvAuthor != null) {
            missingId = R.id.tv_describe_item_osl;
            TextView tvDescribe = holderView.findViewById(R.id.tv_describe_item_osl);
            if (tvDescribe != null) {
                missingId = R.id.tv_go_item_osl;
                ImageView ivGo = holderView.findViewById(R.id.tv_go_item_osl);
                if (ivGo != null) {
                    missingId = R.id.tv_license_item_osl;
                    TextView tvLicense = holderView.findViewById(R.id.tv_license_item_osl);
                    if (tvLicense != null) {
                        missingId = R.id.tv_name_item_osl;
                        TextView tvName = holderView.findViewById(R.id.tv_name_item_osl);
                        if (tvName != null) {
                            // The item root must be a ConstraintLayout, and binding is assigned
                            // only on this path.
                            this.binding = (T) new InfoItemBinding((ConstraintLayout) holderView, tvAuthor, tvDescribe, ivGo, tvLicense, tvName);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = holderView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
