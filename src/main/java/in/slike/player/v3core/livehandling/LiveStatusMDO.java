package in.slike.player.v3core.livehandling;

/**
 * The constructor sets only the status and time, so msg stays null until setMsg is called.
 */
public class LiveStatusMDO {
    private int evtstatus;
    private long evttime;
    private String msg;

    public LiveStatusMDO(int evtstatus, long evttime) {
        this.evtstatus = evtstatus;
        this.evttime = evttime;
    }

    public int getEvtstatus() {
        return evtstatus;
    }

    public long getEvttime() {
        return evttime;
    }

    public String getMsg() {
        return msg;
    }

    public void setEvtstatus(int evtstatus) {
        this.evtstatus = evtstatus;
    }

    public void setEvttime(long evttime) {
        this.evttime = evttime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
