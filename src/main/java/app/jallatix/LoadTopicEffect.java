/*
 * Coroutine body that calls owner.load(url) once and finishes. It has no suspension point, so it
 * completes on its first resume. create copies owner and url into a fresh instance for each run,
 * and invoke builds that instance and starts it immediately.
 */
package app.jallatix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   c = "cn.garsatro.jallatix.JallaTixKt$NativeJallaTix$1$1",
   f = "JallaTix.kt",
   l = {},
   m = "invokeSuspend"
)
public final class LoadTopicEffect extends SuspendLambda implements Function2<Object, Object, Object> {
   public final XMindViewModel owner;
   public final String url;

   public LoadTopicEffect(XMindViewModel owner, String url, Continuation<? super LoadTopicEffect> continuation) {
      super(2, (Continuation) continuation);
      this.owner = owner;
      this.url = url;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      // The value argument is ignored; only the captured owner and url carry over to the new
      // instance.
      return (Continuation<Unit>) (Continuation) new LoadTopicEffect(this.owner, this.url, (Continuation) continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LoadTopicEffect) (Object) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result passed in on resume is rethrown here, so load runs only on a successful
      // start.
      ResultKt.throwOnFailure(result);
      this.owner.load(this.url);
      return Unit.INSTANCE;
   }
}
