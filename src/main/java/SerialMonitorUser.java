/**
 * Callback a SerialMonitor invokes after an interval passes with no poke.
 */
public interface SerialMonitorUser {
  void timeOut();
}
