/*
 * Per-event counts and the latest b13 tag that PingbackSender.applyAction accumulates for unsent
 * events; ClearCountersListener resets them after a successful send.
 */
package theme.typany.com.themepkg.Utils;

final class PingCounters {
    public int b1Count;
    public int b2Count;
    public int b3Count;
    public int b4Count;
    public int b5Count;

    public String b13Value;

    final PingbackSender owner;

    PingCounters(PingbackSender sender) {
        owner = sender;
    }
}
