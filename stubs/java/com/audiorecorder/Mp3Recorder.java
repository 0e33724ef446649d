// Stand-in for the MP3 recorder library, a device stand-in for the microphone: there is no sound
// to capture, so it records silence. startRecording creates the file; stopRecording writes one
// silent MP3 frame (MPEG-1 Layer III, 44.1 kHz mono, about 26 ms) for each 26 ms that passed, at
// least one, so the file is a playable MP3 as long as the recording.
package com.audiorecorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

    /** 128 kbit/s at 44.1 kHz: 144 * 128000 / 44100 = 417 bytes, 1152 samples a frame. */
    private static final int FRAME_SIZE = 417;
    private static final long FRAME_MICROS = 1152L * 1000000L / 44100L;

    private FileOutputStream out;
    private long startedAt;

    public void startRecording(String dir, String name) throws IOException {
        if (out != null) {
            throw new IllegalStateException("already recording");
        }
        out = new FileOutputStream(new File(dir, name));
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stopRecording() throws IOException {
        if (out == null) {
            return;
        }
        long frames = Math.max(1, (SystemClock.elapsedRealtime() - startedAt) * 1000L / FRAME_MICROS);
        // Header: sync, MPEG-1 Layer III without CRC, 128 kbit/s, 44.1 kHz, mono. All-zero side
        // info and main data decode to silence.
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } finally {
            out.close();
            out = null;
        }
    }
}
