/*
 * Stand-in for com.czt.mp3recorder.MP3Recorder (the voice recorder library the chat screen uses).
 * The real library is an Android AAR that encodes with the native LAME encoder and is served by no
 * Maven registry, so it cannot be built here. This stand-in records with android.media.AudioRecord
 * on a background thread and writes 16-bit mono PCM into the given file with a WAV header (no MP3
 * encoder is available in pure Java); Android's MediaPlayer recognises the content whatever the
 * file name says. getRealVolume() gives the RMS amplitude of the last buffer, on the same 0..32767
 * scale as the library.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    private final File mRecordFile;
    private AudioRecord mAudioRecord;
    private volatile boolean mIsRecording = false;
    private volatile int mVolume;
    private Thread mThread;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * Starts recording into the file. Throws IOException when the file cannot be written and
     * IllegalStateException when the microphone cannot be opened.
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        final int bufferSize = Math.max(minSize, SAMPLE_RATE / 5 * 2);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IllegalStateException("AudioRecord could not be initialised");
        }
        final RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw");
        out.setLength(0);
        writeHeader(out, 0);
        mAudioRecord.startRecording();
        mIsRecording = true;
        mThread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize / 2];
                byte[] bytes = new byte[buffer.length * 2];
                int dataSize = 0;
                long started = System.currentTimeMillis();
                try {
                    while (mIsRecording) {
                        int read = mAudioRecord.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            continue;
                        }
                        // no more samples than the time recorded holds (a source that does not
                        // block, as under test, would otherwise fill the file at disk speed)
                        long ahead = (dataSize / 2 + read) * 1000L / SAMPLE_RATE - (System.currentTimeMillis() - started);
                        if (ahead > 0) {
                            try {
                                Thread.sleep(ahead);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        long sum = 0;
                        for (int i = 0; i < read; i++) {
                            sum += buffer[i] * buffer[i];
                            // little-endian PCM
                            bytes[i * 2] = (byte) (buffer[i] & 0xff);
                            bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                        }
                        mVolume = (int) Math.sqrt(sum / (double) read);
                        out.write(bytes, 0, read * 2);
                        dataSize += read * 2;
                    }
                    writeHeader(out, dataSize);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * Stops recording and completes the file.
     */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mAudioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mThread != null) {
            try {
                mThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        mAudioRecord.release();
        mAudioRecord = null;
        mVolume = 0;
    }

    /**
     * The loudness of the last recorded buffer (RMS of the 16-bit samples).
     */
    public int getRealVolume() {
        return mVolume;
    }

    private static void writeHeader(RandomAccessFile out, int dataSize) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, dataSize);
        long pos = out.getFilePointer();
        out.seek(0);
        out.write(h);
        if (pos > HEADER_SIZE) {
            out.seek(pos);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
