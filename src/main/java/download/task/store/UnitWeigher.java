/*
 * Maps every byte count to id 1, ignoring the holder passed in.
 */
package download.task.store;

import app.download.manager.IdConverter;

public class UnitWeigher implements IdConverter {

    public UnitWeigher(DownloadTaskHolder holder) {
    }

    @Override
    public int toId(long bytes) {
        return 1;
    }
}
