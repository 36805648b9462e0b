/* Stand-in for the view library's differential-motion fling target (a release newer than the served one has it). */
package viewcompat;

public interface FlingTarget {
    boolean startFling(float velocity);

    float scrollFactor();

    void stopFling();
}
