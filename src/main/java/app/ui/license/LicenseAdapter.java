/*
 * RecyclerView adapter that lists LicenseInfo entries and opens an entry's url when its row or
 * link icon is tapped. onCreateViewHolder inflates one row layout and wraps it in a LicenseHolder;
 * onBindViewHolder copies four text fields into that holder and attaches two click listeners. Each
 * listener keeps this adapter and uses its context to start the viewing activity. The list is held
 * by reference, so later changes to it show only after a notify call.
 */
package app.ui.license;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.base.LicenseViewHolder;
import app.binding.InfoItemBinding;
import app.model.license.LicenseInfo;

import com.talrator.novelremotecontrol.R;

import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read on every getItemCount and bind, so it must not be null.
     */
    public List<LicenseInfo> licenses;

    public LicenseAdapter(Context context, List<LicenseInfo> licenses) {
        this.context = context;
        this.licenses = licenses;
    }

    @Override
    public int getItemCount() {
        return licenses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder always returns a LicenseHolder for
        // every view type.
        LicenseHolder viewHolder = (LicenseHolder) holder;
        // Position runs from 0 to size minus 1, as reported by getItemCount.
        LicenseInfo licenseInfo = licenses.get(position);

        viewHolder.nameView.setText(licenseInfo.name);
        viewHolder.authorView.setText(licenseInfo.author);
        viewHolder.versionView.setText(licenseInfo.version);
        viewHolder.licenseView.setText(licenseInfo.license);
        // Fresh listener objects replace those from an earlier bind, so a recycled holder never
        // opens the previous entry's url.
        viewHolder.linkIcon.setOnClickListener(new OpenUrlListener(this,licenseInfo));
        viewHolder.itemView.setOnClickListener(new OpenUrlItemListener(this,licenseInfo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params while letting
        // RecyclerView attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opensourcelicense, parent, false);
        return new LicenseHolder(view);
    }

    public class LicenseHolder extends LicenseViewHolder<InfoItemBinding> {
        public TextView nameView;
        public TextView authorView;
        public TextView versionView;
        public TextView licenseView;
        public ImageView linkIcon;
        public LicenseHolder(@NonNull View itemView) {
            super(itemView);
            // Binding view names differ from their use here: statusText shows the name, nameText
            // the author, valueText the version, timeText the license.
            nameView = binding.statusText;
            authorView = binding.nameText;
            versionView = binding.valueText;
            licenseView = binding.timeText;
            linkIcon = binding.iconImage;
        }
    }
}
