/*
 * Final ServiceStub implementation adding no members of its own.
 */
package app.download.manager;

import sdk.download.core.downloader.impl.api.ServiceStub;

public final class DownloadServiceStub implements ServiceStub {

}
