/*
 * Default ICallBack that starts a Service or ServiceMultipart thread for each invoke and leaves
 * both completion hooks empty. Callers override the hook that matches the invoke they use, as
 * RemoteServices does.
 */
package org.dranolin.remote;

import java.io.File;
import java.util.ArrayList;

public class CallBack implements ICallBack {

    private Service service=null;
    private ServiceMultipart serviceMultipart=null;
	@Override
	public void invoke(String host, String remoteObject, String operation, Object object) {
		 service = new Service(host,remoteObject,operation,object,this);		
	}
	
	@Override
	public void invoke(String host, String remoteObject, String operation, Object object,ArrayList<File> files) {
		serviceMultipart = new ServiceMultipart(host,remoteObject,operation,object,files,this);		
	}	
	@Override
	public void onCompletion(Service service) {
		
		
	}
	@Override
	public void onCompletionMultipart(ServiceMultipart service) {
		
		
	}
}
