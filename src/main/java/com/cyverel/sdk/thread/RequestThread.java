/*
 * Fetches a URL with an HTTP GET on a background thread and passes the response body stream to a
 * ReadThread along with the caller's handler. The constructor registers the URL, the "auth" flag
 * and the handler on the shared CyveRelStartServer singleton before the thread starts. When the
 * request throws, run moves to the singleton's next server, writes its host and port into the URL
 * and calls itself again. When the list is used up it posts a connect-timeout message, and when
 * there is no list it asks the singleton for main server info.
 */
package com.cyverel.sdk.thread;

import android.os.Message;

import com.cyverel.sdk.component.CyveRelHandler;
import com.cyverel.sdk.component.MultiplexingComponent;
import com.cyverel.sdk.controller.CyveRelStartServer;
import com.cyverel.sdk.define.WholeVariable;
import com.cyverel.sdk.model.Server;
import com.cyverel.sdk.util.Resource;
import com.cyverel.tsdk.R;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestThread extends Thread {

    /**
     * Holds the current request URL; run replaces host and port here on each failover, so its
     * value changes during a run.
     */
    private String url;
    private CyveRelHandler cyverelHandler;

    /**
     * Stores the URL, the "auth" flag and the handler on the shared CyveRelStartServer. This
     * overwrites whatever an earlier request left there.
     */
    public RequestThread(String url ,CyveRelHandler cyverelHandler){
        super();
        this.url = url;
        CyveRelStartServer.getInstance().setRequestURL(url);
        CyveRelStartServer.getInstance().setFlag("auth");
        CyveRelStartServer.getInstance().setRequestHandler(cyverelHandler);
        this.cyverelHandler = cyverelHandler;


    }

    @Override
    public void run() {
        super.run();
        // A fresh client is built on every attempt, including each recursive retry.
        HttpGet get=new HttpGet(url);
        HttpClient client=new DefaultHttpClient();
        try {
            HttpResponse response=client.execute(get);
            HttpEntity entity=response.getEntity();
            InputStream is=entity.getContent();
            // The body is read on a separate ReadThread, so run returns once the stream is
            // obtained; any exception before this point, such as a network failure or a null
            // entity, starts failover.
            new ReadThread(is, cyverelHandler).start();
        } catch (Exception e) {
            e.printStackTrace();
            client.getConnectionManager().shutdown();
            // 根据serverlist中的多台服务器进行服务器切换重连
            CyveRelStartServer cyverelStartServer = CyveRelStartServer.getInstance();
            if(cyverelStartServer.getServers() != null && cyverelStartServer.getServers().size() != 0){
            	// The index already points at the last server, so no server is left and failover
            	// ends with the timeout message instead of a retry.
            	if( cyverelStartServer.getServersIndex() >= cyverelStartServer.getServers().size() -1){
            		MultiplexingComponent.getInstance().dismissWaitingDialog();
            		Message msg=new Message();
            		// what=1 with a localized string in obj is how the caller's handler learns
            		// that connecting gave up.
            		msg.what=1;
            		msg.obj=WholeVariable.activity.getString(Resource.getResId("cyverel_dialog_connectTimeout", WholeVariable.activity
            				, R.string.class));
            		cyverelHandler.sendMessage(msg);
            	}else{
            		// For example, three servers starting at index 0: failures move the index to
            		// 1, then 2, and the third failure stops, so the list bounds the retries.
            		cyverelStartServer.setServersIndex(cyverelStartServer.getServersIndex() + 1);//备用服务器指针向后移动一个
            		Server server = cyverelStartServer.getServers().get(cyverelStartServer.getServersIndex());//从备用服务器列表中选择一个服务器
            		cyverelStartServer.setHost(server.getHost());
            		cyverelStartServer.setPort(server.getPort());
            		
            	  try {
					URL oldUrl = new URL(url);
					// The old protocol and file part (which starts with its own slash) are kept and
					// only host and port are swapped. If parsing fails, the unchanged URL is retried.
					url = oldUrl.getProtocol() + "://" + cyverelStartServer.getHost() + ":" + cyverelStartServer.getPort() + oldUrl.getFile();
            	  } catch (MalformedURLException e1) {
					e1.printStackTrace();
				  }
            	  //重新配置URL
            	  CyveRelStartServer.getInstance().setRequestURL(url);
            	  CyveRelStartServer.getInstance().setFlag("auth");
            	  CyveRelStartServer.getInstance().setRequestHandler(cyverelHandler);
            	  // Retries synchronously on this same thread by recursion, and each nested call
            	  // repeats the whole failover check.
            	  this.run();     
            	}           	
             }else{
            	 // With no server list, nothing is retried and no message reaches the handler; the
            	 // singleton is asked for main server info instead.
            	 cyverelStartServer.getMainServerInfo();
             }
            
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Changes only the field used by the next run; the singleton keeps the URL set in the
     * constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
