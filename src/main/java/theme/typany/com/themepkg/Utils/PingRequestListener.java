package theme.typany.com.themepkg.Utils;

import com.a.a.v;

final class PingRequestListener implements v {
    final PingbackSender owner;
    final int currentAction;

    PingRequestListener(PingbackSender owner, int action) {
        this.owner = owner;
        currentAction = action;
    }

    @Override
    public final void a() {
        owner.applyAction(currentAction);
    }
}
