/*
 * Plays an Ogg Speex file on a background thread. The first Ogg packet is read as the Speex header
 * (sample rate, mode, channels and frames per packet) and the second is skipped. Every following
 * packet is decoded and written to a streaming AudioTrack. startPlay sets the volatile flag and
 * spawns the thread, while stopPlay only clears it. The loop checks the flag before each packet,
 * so playback ends after the packet in progress. The thread clears the flag itself when it ends,
 * whether normally or through an exception.
 */
package recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import org.gagravarr.ogg.OggPacket;
import org.gagravarr.ogg.OggPacketReader;
import org.xiph.speex.SpeexDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an Ogg Speex file on its own thread: decodes it and writes the audio to an AudioTrack.
 */
public class SpeexPlayer {

	private static final String TAG = "SpeexPlayer";
	/** Samples in one frame of the widest Speex mode (ultra-wideband). */
	private static final int MAX_FRAME_SIZE = 640;

	private final String path;
	private volatile boolean isPlaying = false;

	public SpeexPlayer(String path) {
		this.path = path;
	}

	public void startPlay() {
		isPlaying = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					play();
				} catch (IOException e) {
					Log.w(TAG, "cannot play " + path, e);
				} finally {
					isPlaying = false;
				}
			}
		}).start();
	}

	public void stopPlay() {
		isPlaying = false;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	private void play() throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			OggPacketReader reader = new OggPacketReader(in);
			OggPacket header = reader.getNextPacket();
			// Header fields are read at fixed offsets up to byte 67, so a first packet shorter
			// than 68 bytes is rejected before any readInt can run past the end.
			if (header == null || header.getData().length < 68) {
				throw new IOException("not an Ogg Speex file");
			}
			byte[] h = header.getData();
			int sampleRate = readInt(h, 36);
			int mode = readInt(h, 40);
			int channels = readInt(h, 48);
			// A frames-per-packet value of 0 or less is treated as 1, so every packet still
			// decodes at least one frame and the buffer below is never empty.
			int framesPerPacket = Math.max(1, readInt(h, 64));
			reader.getNextPacket(); // comments

			SpeexDecoder decoder = new SpeexDecoder();
			decoder.init(mode, sampleRate, channels, false);
			int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT,
					AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
					AudioTrack.MODE_STREAM);
			// Room for the largest decoded packet: frames × 640 samples × channels × 2 bytes. For
			// example, 1 frame in mono is 1280 bytes and 2 frames in stereo are 5120.
			byte[] pcm = new byte[framesPerPacket * MAX_FRAME_SIZE * channels * 2];
			try {
				track.play();
				OggPacket packet;
				while (isPlaying && (packet = reader.getNextPacket()) != null) {
					byte[] data = packet.getData();
					decoder.processData(data, 0, data.length);
					// After the first decode from the packet data, framesPerPacket − 1 further
					// decode calls follow, so the PCM taken below covers the whole packet.
					for (int i = 1; i < framesPerPacket; i++) {
						decoder.processData(false);
					}
					int size = decoder.getProcessedData(pcm, 0);
					track.write(pcm, 0, size);
				}
				track.stop();
			} finally {
				track.release();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Little-endian 32-bit read. For example, the bytes 0x40 0x1F 0x00 0x00 give 8000.
	 */
	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
