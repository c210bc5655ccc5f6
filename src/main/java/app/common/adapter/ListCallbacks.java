package app.common.adapter;

/**
 * Other name of the adapters' item-click listener.
 */
public interface ListCallbacks {

    /**
     * Adds nothing, so a ListCallback can be passed as an OnItemClickListener.
     */
    interface ListCallback extends ClickableAdapter.OnItemClickListener {
    }
}
