/*
 * Receives batches of DownloadMessage from the download service and dispatches each by code to
 * DownloadManager, which drops the task on completion, error or failure. For tasks of type theme
 * it also broadcasts the progress and complete states, using the task's status so each state is
 * broadcast once. Codes 401 and 405 schedule a resume instead of ending the task.
 */
package com.android.store.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.store.core.ImageLoader;

import app.download.core.task.DownloadMessage;
import app.download.core.task.DownloadMessageBatch;

class DownloadHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An exception from any message, such as a key with no registered task, is printed and
        // skips the rest of this batch.
        try{
            DownloadManager.pendingBatch = (DownloadMessageBatch)msg.obj;
            for (final DownloadMessage m : DownloadManager.pendingBatch) {
                switch (m.code) {
                case 2: // progress
                    final DownloadTask task = DownloadManager.getTask(m.key);
                
                    if(ImageLoader.getInstance()!=null
                            && TextUtils.equals(task.type, "theme") && DownloadManager.getTask(m.key).status != 2){
                            DownloadManager.broadcastState(m.key, m.code);
                            DownloadManager.getTask(m.key).status = 2;
                    }
                    DownloadManager.handleProgress(m);
                    break;
                case 4: // complete
                    if(ImageLoader.getInstance()!=null
                        && TextUtils.equals(DownloadManager.getTask(m.key).type, "theme") && DownloadManager.getTask(m.key).status != 4){
                        DownloadManager.broadcastState(m.key, m.code);
                        DownloadManager.getTask(m.key).status = 4;
                    }
                    DownloadManager.handleComplete(m);
                    break;
                case 404:
                    DownloadManager.handleError(m);
                    break;
                case 401:
                case 405:
                    // retry after the delay given with the message
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The task may have been removed by a terminal message during the
                            // delay; resuming reuses its url and saveDir and keeps its callback
                            // and lastBytes.
                            if (DownloadManager.getTask(m.key) != null) {
                                DownloadManager.resumeDownload(DownloadManager.getTask(m.key).url,
                                        DownloadManager.getTask(m.key).saveDir);
                            }

                        }
                    }, m.delay);  
                    break;
                default:
                    DownloadManager.handleFailure(m);
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
