/*
 * Contract for starting a remote call, single or multipart, and for being notified when its
 * background work completes.
 */
package org.dranolin.remote;

import java.io.File;
import java.util.ArrayList;

public interface ICallBack {
    public void invoke(String host, String remoteObject, String operation, Object object);
    public void invoke(String host, String remoteObject, String operation, Object object,ArrayList<File> files);
    public void onCompletion(Service service);
    public void onCompletionMultipart(ServiceMultipart service);
}
