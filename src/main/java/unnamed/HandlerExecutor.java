/*
 * Executor that posts each command to the given Handler, so the command runs later on that
 * handler's thread and not on the caller's.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor
  implements Executor
{
  final HandlerDelivery owner;
  final Handler handler;

  HandlerExecutor(HandlerDelivery owner, Handler handler)
  {
    this.owner = owner;
    this.handler = handler;
  }

  public final void execute(Runnable command)
  {
    this.handler.post(command);
  }
}
