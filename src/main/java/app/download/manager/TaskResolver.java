package app.download.manager;

import sdk.download.core.downloader.impl.api.TaskSpec;

/**
 * Resolves tasks based on an identifier.
 */
public interface TaskResolver {
    /**
     * Resolve a task identifier.
     *
     * @param requestedId Requested id.
     * @param settings    Task spec.
     * @return Resolved id.
     */
    int resolve(int requestedId, TaskSpec settings);
}
