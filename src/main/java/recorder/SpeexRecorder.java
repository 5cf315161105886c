/*
 * Records the microphone into an Ogg Speex file on whichever thread runs it; nothing is recorded
 * unless some thread runs run. run waits on mutex until recording is switched on, or returns at
 * once if it was switched off first. It then encodes 160-sample frames until the volatile flag
 * drops. Finally it closes the file, releases the microphone and marks itself finished.
 * setRecording(false) waits for that mark whenever recording has begun, so the file is complete
 * when that call returns.
 */
package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone, 8 kHz mono 16-bit in 20 ms frames, into an Ogg Speex (narrowband) file
 * <writable path>/voice/<playerID>.spx, from setRecording(true) until setRecording(false).
 */
public class SpeexRecorder implements Runnable {

	private static final String TAG = "SpeexRecorder";
	private static final int SAMPLE_RATE = 8000;
	private static final int FRAME_SIZE = 160;
	private static final int NARROWBAND = 0;
	private static final int QUALITY = 8;

	private final String playerID;
	private final Object mutex = new Object();
	private volatile boolean isRecording = false;
	/**
	 * started, stopped and finished are read and written only while holding mutex. They let
	 * setRecording tell a recording that never began, which needs no wait, from one it must wait
	 * for.
	 */
	private boolean started = false;
	private boolean stopped = false;
	private boolean finished = false;

	public SpeexRecorder(String playerID) {
		this.playerID = playerID;
	}

	@Override
	public void run() {
		synchronized (mutex) {
			while (!isRecording) {
				// Recording was switched off before it was ever on, so no file is created.
				if (stopped) {
					return;
				}
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					// started stays false here, so a later setRecording(false) does not wait for
					// this thread.
					return;
				}
			}
			started = true;
		}
		AudioRecord record = null;
		try {
			File dir = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "voice");
			dir.mkdirs();
			SpeexEncoder encoder = new SpeexEncoder();
			encoder.init(NARROWBAND, QUALITY, SAMPLE_RATE, 1);
			OggSpeexWriter writer = new OggSpeexWriter(NARROWBAND, SAMPLE_RATE, 1, 1, false);
			writer.open(new File(dir, playerID + ".spx"));
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);

			// The buffer holds at least 10 frames (160 × 2 × 10 = 3200 bytes), even when the
			// platform minimum is smaller.
			int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), FRAME_SIZE * 2 * 10);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			record.startRecording();
			short[] frame = new short[FRAME_SIZE];
			byte[] packet = new byte[FRAME_SIZE * 2];
			while (isRecording) {
				int filled = 0;
				// read can return fewer samples than asked for. This loop tops the frame up so the
				// encoder always gets exactly 160.
				while (filled < FRAME_SIZE) {
					int n = record.read(frame, filled, FRAME_SIZE - filled);
					// A negative count is an AudioRecord error code; throwing sends it through the
					// handler below and ends the recording.
					if (n < 0) {
						throw new IOException("microphone read failed: " + n);
					}
					filled += n;
				}
				encoder.processData(frame, 0, FRAME_SIZE);
				int size = encoder.getProcessedData(packet, 0);
				writer.writePacket(packet, 0, size);
			}
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "recording " + playerID + " failed", e);
		} finally {
			if (record != null) {
				record.stop();
				record.release();
			}
			// Clearing the flag and setting finished under the mutex, followed by notifyAll, wakes
			// a setRecording(false) that is waiting.
			synchronized (mutex) {
				isRecording = false;
				finished = true;
				mutex.notifyAll();
			}
		}
	}

	/**
	 * true starts the recording; false ends it and returns once the file is closed and the
	 * microphone released.
	 */
	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			stopped = !isRecording;
			mutex.notifyAll();
			// The wait happens only when recording has begun and is not yet finished. If run has
			// not started, setting stopped alone makes it return. An interrupt ends the wait
			// early, and the file may still be open at that point.
			while (stopped && started && !finished) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public boolean isRecording() {
		return isRecording;
	}
}
