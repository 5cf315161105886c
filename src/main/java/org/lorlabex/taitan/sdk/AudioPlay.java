/*
 * Controls one Speex recorder and one player through static state shared by all callers.
 * startRecord toggles: with no live recording it starts a recorder on its own thread, otherwise it
 * stops and drops the recorder. The state getters refresh isPlaying and isRecording from the
 * player and recorder, then report them as "1" or "0".
 */
package org.lorlabex.taitan.sdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

import recorder.SpeexPlayer;
import recorder.SpeexRecorder;

public class AudioPlay{
	
	public static String filename; 
	
	static SpeexRecorder recorderInstance = null;
	
	static boolean isPlaying = false;
	static boolean isRecording = false;
	
	private static SpeexPlayer splayer = null;
	
	public static Cocos2dxHelper helper = null;
	
	public static void init(){
		isRecording = false;
		isPlaying = false;
		
	}
	
	public static void startRecord(String playerID)
	{
		Log.d( "sdfvklndsmkpvonsdpovn","startRecord");
		
		// Re-syncs the flag with the recorder, so a recorder that stopped by itself is discarded
		// and this call starts a new one instead of stopping.
		if (recorderInstance != null)
		{
			isRecording = recorderInstance.isRecording();
			if( isRecording == false)
			{
				recorderInstance = null;
			}
		}
		
		if( isRecording == false)
		{
			// 记录状态置预开始
			isRecording = true;
			if(recorderInstance == null){
				recorderInstance = new SpeexRecorder(playerID);
				Thread th = new Thread(recorderInstance);
				th.start();
			}
			recorderInstance.setRecording(true);
		}
		else
		{
			isRecording = false;
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}		
	}
	
	public static void stopRecord()
	{
		if( recorderInstance != null && isRecording )
		{
			isRecording = false;
			recorderInstance.setRecording(false);
			recorderInstance = null;
		}
	}
	
	public static void startPlay(String fileName)
	{
		 // Ignored while a clip is playing; isPlaying is cleared by stopPlay, or by
		 // getPlayingState once the player reports it has finished.
		 if(!isPlaying){
             isPlaying = true;
             
             helper = new Cocos2dxHelper();
 	        
 		    // The file is read from the voice folder under the writable path, so "a.spx" becomes
 		    // <writable>/voice/a.spx.
 		    String path = Cocos2dxHelper.getCocos2dxWritablePath( );
 		    path += "/voice/";
 		    path += fileName;
 		         
             splayer = new SpeexPlayer( path );
             splayer.startPlay();
		 }
	}
	
	public static void stopPlay(){
		if( splayer != null)
		{
			isPlaying = false;
			splayer.stopPlay();
		}
	}
	
	public static String getPlayingState(){
		if(splayer != null && !splayer.isPlaying()){
			isPlaying = false;
		}
		return isPlaying ? "1":"0";
	}
	
	public static String getRecordingState(){
		if(recorderInstance != null && !recorderInstance.isRecording()){
			isRecording = false;
		}
		return isRecording ? "1":"0";
	}
	
	
}
