/*
 * Contract that runs a request for a download model using an execute configuration and bind
 * options.
 */
package app.ad.callback;

import app.ad.model.BindOptions;
import app.ad.model.DownloadModel;
import app.ad.model.ExecuteConfig;

public interface RequestExecutor {
    void execute(DownloadModel downloadModel,
                 ExecuteConfig executeConfig,
                 BindOptions bindOptions);
}
