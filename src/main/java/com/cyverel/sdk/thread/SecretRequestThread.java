/*
 * Sends the "secret" variant of the request: an HTTP GET on a background thread whose response
 * body stream goes to a SecretReadThread along with the UI handler. The constructor registers the
 * URL, the "secret" flag and the handler on the shared CyveRelStartServer singleton. On any
 * exception, run advances the singleton's server index, rewrites host and port into the URL and
 * calls itself again, as long as a later server remains. Otherwise it dismisses the waiting dialog
 * and posts a connect-timeout message, and if no server list exists it also asks the singleton for
 * main server info.
 */
package com.cyverel.sdk.thread;

import android.os.Handler;
import android.os.Message;

import com.cyverel.sdk.component.MultiplexingComponent;
import com.cyverel.sdk.controller.CyveRelStartServer;
import com.cyverel.sdk.define.WholeVariable;
import com.cyverel.sdk.model.Server;
import com.cyverel.sdk.util.CyveRelLog;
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

public class SecretRequestThread extends Thread {

    /**
     * Rewritten by run on each failover, so it holds the URL of the latest server tried.
     */
    private String url;
    private Handler uiHandler;

    /**
     * Overwrites the URL, flag and handler on the shared CyveRelStartServer before the thread
     * starts.
     */
    public SecretRequestThread(String url ,Handler uiHandler){
        super();
        this.url = url;
        CyveRelStartServer.getInstance().setRequestURL(url);
        CyveRelStartServer.getInstance().setFlag("secret");
        CyveRelStartServer.getInstance().setRequestHandler(uiHandler);
        this.uiHandler = uiHandler;

    }

    @Override
    public void run() {
        super.run();
        // Logged on every attempt, so each retry's rewritten URL shows up in the log.
        CyveRelLog.i("CyverelSDK", "url=" + url);
        HttpGet get=new HttpGet(url);
        HttpClient client=new DefaultHttpClient();
        try {
            HttpResponse response=client.execute(get);
            HttpEntity entity=response.getEntity();
            InputStream is=entity.getContent();
            // The body is read on a separate SecretReadThread, so run returns once the stream is
            // obtained.
            new SecretReadThread(is,uiHandler).start();
        } catch (Exception e) {
            // Closes this attempt's connections before any retry; the next attempt builds its own
            // client.
            client.getConnectionManager().shutdown();
            // 根据serverlist中的多台服务器进行服务器切换重连
            CyveRelStartServer cyverelStartServer = CyveRelStartServer.getInstance();
            // Retries only when a later server exists: with two servers, index 0 moves to 1 and
            // retries, and a failure at index 1 falls to the else branch.
            if(cyverelStartServer.getServers() != null && cyverelStartServer.getServers().size() != 0
            		&& cyverelStartServer.getServersIndex() < cyverelStartServer.getServers().size() -1){
            	  cyverelStartServer.setServersIndex(cyverelStartServer.getServersIndex() + 1);
            	  Server server = cyverelStartServer.getServers().get(cyverelStartServer.getServersIndex());//从备用服务器列表中选择一个服务器
            	  cyverelStartServer.setHost(server.getHost());
            	  cyverelStartServer.setPort(server.getPort());
            		
            	  try {
					URL oldUrl = new URL(url);
					// Protocol and file part (which starts with its own slash) are kept, and host and
					// port come from the chosen server. On a parse error, the old URL is retried.
					url = oldUrl.getProtocol() + "://" + cyverelStartServer.getHost() + ":" + cyverelStartServer.getPort() + oldUrl.getFile();
					CyveRelLog.i("CyverelSDK", "URL:"+url);
            	  } catch (MalformedURLException e1) {
					e1.printStackTrace();
				  }
            	  //重新配置URL
            	  CyveRelStartServer.getInstance().setRequestURL(url);
            	  CyveRelStartServer.getInstance().setFlag("secret");
            	  CyveRelStartServer.getInstance().setRequestHandler(uiHandler);
            	  // Synchronous recursive retry on the same thread; each nested call repeats the
            	  // whole failover check.
            	  this.run();
            }else{
            	// Reached both when the list is used up and when it is null or empty, so in either
            	// case the handler gets the timeout message.
            	MultiplexingComponent.getInstance().dismissWaitingDialog();
            	Message msg=new Message();
                msg.what=1;
                msg.obj=WholeVariable.activity.getString(Resource.getResId("cyverel_dialog_connectTimeout", WholeVariable.activity
                        , R.string.class));
                uiHandler.sendMessage(msg);
                
                 
                // Only a missing or empty server list also requests main server info; a used-up
                // list ends with the message alone.
                if(cyverelStartServer.getServers() == null || cyverelStartServer.getServers().size() == 0){
                	cyverelStartServer.getMainServerInfo();
                }
            }

        }
    }
}
