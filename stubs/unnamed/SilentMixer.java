/*
 * Stand-in for an audio device, used when the machine has none: a Java Sound mixer whose clips play silently for
 * their length (or loop until stopped) and tell their listeners as a real device does. A real sound card's own
 * mixers come first.
 */
package unnamed;

import java.util.Vector;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixer extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Silent", "tests", "a silent audio device", "1") {
    };
    private static final Device MIXER = new Device();

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return MIXER;
    }

    /** The device: it gives out silent clips. */
    static class Device implements Mixer {

        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {new DataLine.Info(Clip.class, null)};
        }

        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass() == Clip.class;
        }

        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("not supported: " + info);
            }
            return new SilentClip();
        }

        public int getMaxLines(Line.Info info) {
            return -1;
        }

        public Line[] getSourceLines() {
            return new Line[0];
        }

        public Line[] getTargetLines() {
            return new Line[0];
        }

        public void synchronize(Line[] lines, boolean maintainSync) {
        }

        public void unsynchronize(Line[] lines) {
        }

        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        public void open() {
        }

        public void close() {
        }

        /**
         * The device reports itself open before open is called, unlike a Java Sound mixer.
         */
        public boolean isOpen() {
            return true;
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type type) {
            return false;
        }

        public Control getControl(Control.Type type) {
            throw new IllegalArgumentException();
        }

        public void addLineListener(LineListener listener) {
        }

        public void removeLineListener(LineListener listener) {
        }
    }

    /** A clip that plays nothing for as long as its sound lasts. */
    static class SilentClip implements Clip {
        private final Vector<LineListener> listeners = new Vector<LineListener>();
        private AudioFormat format;
        private int frames;
        private boolean open;
        private boolean running;
        private int loops;
        private int startCount;

        /**
         * Each listener is told on a thread of its own, so listeners can see events out of order,
         * unlike the JDK's clips, which send line events in order from one event thread.
         */
        private void tell(LineEvent.Type type) {
            LineEvent event = new LineEvent(this, type, 0);
            for (LineListener listener : new Vector<LineListener>(listeners)) {
                new Thread(() -> listener.update(event)).start();
            }
        }

        public void open(AudioFormat format, byte[] data, int offset, int length) {
            this.format = format;
            frames = length / format.getFrameSize();
            open = true;
            tell(LineEvent.Type.OPEN);
        }

        public void open(AudioInputStream stream) throws java.io.IOException {
            byte[] data = stream.readAllBytes();
            open(stream.getFormat(), data, 0, data.length);
        }

        /**
         * Any count other than LOOP_CONTINUOUSLY ends after one length of the sound here, whereas
         * a real Clip replays its loop that many more times before it stops.
         */
        public synchronized void loop(int count) {
            loops = count;
            begin();
        }

        public synchronized void start() {
            if (!running) {
                loops = 0;
                begin();
            }
        }

        private void begin() {
            running = true;
            int token = ++startCount;
            tell(LineEvent.Type.START);
            long ms = getMicrosecondLength() / 1000;
            new Thread(() -> {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException ex) {
                }
                synchronized (this) {
                    if (running && startCount == token && loops != LOOP_CONTINUOUSLY) {
                        running = false;
                        tell(LineEvent.Type.STOP);
                    }
                }
            }).start();
        }

        public synchronized void stop() {
            if (running) {
                running = false;
                tell(LineEvent.Type.STOP);
            }
        }

        public synchronized void close() {
            running = false;
            open = false;
            tell(LineEvent.Type.CLOSE);
        }

        public int getFrameLength() {
            return frames;
        }

        public long getMicrosecondLength() {
            return (long) (frames * 1000000L / format.getFrameRate());
        }

        public boolean isRunning() {
            return running;
        }

        public boolean isActive() {
            return running;
        }

        public boolean isOpen() {
            return open;
        }

        public AudioFormat getFormat() {
            return format;
        }

        public Line.Info getLineInfo() {
            return new DataLine.Info(Clip.class, format);
        }

        public void addLineListener(LineListener listener) {
            listeners.add(listener);
        }

        public void removeLineListener(LineListener listener) {
            listeners.remove(listener);
        }

        /**
         * Positions set here are ignored and always read back as 0, while a real Clip moves its
         * playback position.
         */
        public void setFramePosition(int frame) {
        }

        public void setMicrosecondPosition(long microseconds) {
        }

        public void setLoopPoints(int start, int end) {
        }

        /**
         * Returns at once, whereas a real Clip's drain blocks until its queued data has played.
         */
        public void drain() {
        }

        public void flush() {
        }

        public int getBufferSize() {
            return 0;
        }

        public int available() {
            return 0;
        }

        public int getFramePosition() {
            return 0;
        }

        public long getLongFramePosition() {
            return 0;
        }

        public long getMicrosecondPosition() {
            return 0;
        }

        public float getLevel() {
            return 0;
        }

        public void open() {
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public boolean isControlSupported(Control.Type type) {
            return false;
        }

        public Control getControl(Control.Type type) {
            throw new IllegalArgumentException();
        }
    }
}
