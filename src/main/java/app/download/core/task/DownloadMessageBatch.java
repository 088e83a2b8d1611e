/*
 * Wraps the list in an unmodifiable view, so every Handler that receives the same batch object
 * iterates identical contents and none can alter it for the others.
 */
package app.download.core.task;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The download events of one interval, in the order they happened (a download's latest progress
 * before its end). Each registered Handler gets it as Message.obj.
 */
public class DownloadMessageBatch implements Iterable<DownloadMessage> {
    private final List<DownloadMessage> messages;

    DownloadMessageBatch(List<DownloadMessage> messages) {
        this.messages = Collections.unmodifiableList(messages);
    }

    @Override
    public Iterator<DownloadMessage> iterator() {
        return messages.iterator();
    }
}
