/*
 * Runnable that records the tag and time in the request's eventLog, then finishes that log with
 * this task's own toString() as the label.
 */
package unnamed;

final class FinishLogTask
  implements Runnable
{
  final JsonRequest request;
  final String tag;
  final long time;

  FinishLogTask(JsonRequest paramRequest, String paramString, long paramLong)
  {
    this.request = paramRequest;
    this.tag = paramString;
    this.time = paramLong;
  }

  public final void run()
  {
    this.request.eventLog.add(this.tag, this.time);
    this.request.eventLog.finish(toString());
  }
}
