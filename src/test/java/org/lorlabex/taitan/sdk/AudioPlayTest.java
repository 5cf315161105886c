package org.lorlabex.taitan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Runs a full voice round trip. A fake microphone feeds a 440 Hz tone, and AudioPlay records it to
 * voice/p1.spx and voice/p2.spx under the files directory. Playback of p1 is captured from
 * AudioTrack and checked for length, loudness and pitch. The test also checks that a second
 * startRecord switches recording off, that stopPlay reports not playing at once, and that playing
 * a missing file ends with the playing state back at "0".
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {

    /** The microphone hears a 440 Hz tone, in real time. */
    private static void toneAtTheMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The counter is kept across reads so the sine wave continues smoothly from one buffer
            // into the next.
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    // Amplitude 8000 of a possible 32767. For example, sample 0 gives 0 and sample
                    // 5 gives 8000 × sin(2π·440·5/8000) ≈ 7900.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
                }
                try {
                    // Sleeping size / 8 ms paces reads to real time at 8000 samples per second, so
                    // 160 samples take 20 ms.
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    private static void assertSpeexFile(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // An Ogg page begins with OggS. With a single-segment first page, the Speex header packet
        // starts at byte 28 with the 8-byte word Speex padded by spaces.
        assertEquals("OggS", new String(bytes, 0, 4, "ISO-8859-1"));
        assertEquals("Speex   ", new String(bytes, 28, 8, "ISO-8859-1"));
    }

    private static void waitUntilNotPlaying() throws InterruptedException {
        // Polls up to 400 times at 25 ms each, about 10 seconds, while the state string reads "1".
        for (int i = 0; i < 400 && AudioPlay.getPlayingState().equals("1"); i++) {
            Thread.sleep(25);
        }
        assertEquals("0", AudioPlay.getPlayingState());
    }

    @Test
    public void recordsSpeexAndPlaysTheToneBack() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        toneAtTheMicrophone();
        AudioPlay.startRecord("p1");
        assertEquals("1", AudioPlay.getRecordingState());
        Thread.sleep(1000);
        AudioPlay.stopRecord();
        assertEquals("0", AudioPlay.getRecordingState());
        assertSpeexFile(new File(game.getFilesDir(), "voice/p1.spx"));

        AudioPlay.startRecord("p2");
        Thread.sleep(200);
        // A second startRecord for the same player while recording is on switches it off, so the
        // state is "0" as soon as the call returns.
        AudioPlay.startRecord("p2");
        assertEquals("a second call toggles recording off", "0", AudioPlay.getRecordingState());
        assertSpeexFile(new File(game.getFilesDir(), "voice/p2.spx"));

        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to any AudioTrack is appended here, so the bytes below are exactly
        // what the player wrote.
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> played.write(audioData, 0, audioData.length));
        AudioPlay.startPlay("p1.spx");
        assertEquals("1", AudioPlay.getPlayingState());
        waitUntilNotPlaying();
        byte[] pcm = played.toByteArray();
        int samples = pcm.length / 2;
        // One second at 8000 Hz is 8000 samples; requiring more than 6000 still leaves a margin
        // for frames not captured at either end.
        assertTrue("about a second of audio: " + samples, samples > 6000);
        int crossings = 0;
        double energy = 0;
        short last = 0;
        for (int i = 0; i < samples; i++) {
            // Builds a little-endian 16-bit sample: the low byte is masked to 0–255 and the high
            // byte keeps its sign.
            short s = (short) ((pcm[2 * i] & 0xff) | pcm[2 * i + 1] << 8);
            energy += (double) s * s;
            if ((s >= 0) != (last >= 0)) {
                crossings++;
            }
            last = s;
        }
        assertTrue("not silence", Math.sqrt(energy / samples) > 1000);
        // A sine crosses zero twice per cycle, so half the crossings divided by the duration gives
        // the pitch. For example, 880 crossings in 8000 samples (1 s) give 440 Hz.
        double hertz = crossings / 2.0 / (samples / 8000.0);
        assertTrue("the tone's pitch: " + hertz, hertz > 400 && hertz < 480);

        AudioPlay.startPlay("p2.spx");
        AudioPlay.stopPlay();
        // The state must read "0" straight after stopPlay, without waiting for the player thread
        // to end.
        assertEquals("0", AudioPlay.getPlayingState());

        AudioPlay.startPlay("missing.spx");
        // A missing file must still bring the playing state back to "0" within the polling window.
        waitUntilNotPlaying();
    }
}
