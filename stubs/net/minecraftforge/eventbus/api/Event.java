// Stand-in for Forge 47.4.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public enum Result { DENY, DEFAULT, ALLOW }

    public boolean isCanceled() { return canceled; }
    /**
     * Allowed on any event; Forge throws unless it is cancelable.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
    public void setResult(Result result) { this.result = result; }
}
