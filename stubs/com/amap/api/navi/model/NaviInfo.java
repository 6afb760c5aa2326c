// Stand-in for AMap's com.amap.api.navi.model.NaviInfo (the AMap navigation SDK is not served):
// the progress along the route — distance (m) and time (s) left, current step and link, and the
// distance left in the current step.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final int curStep;
    private final int curLink;
    private final int curStepRetainDistance;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, int curStep, int curLink, int curStepRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.curStep = curStep;
        this.curLink = curLink;
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public int getPathRetainDistance() { return pathRetainDistance; }
    public int getPathRetainTime() { return pathRetainTime; }
    public int getCurStep() { return curStep; }
    public int getCurLink() { return curLink; }
    public int getCurStepRetainDistance() { return curStepRetainDistance; }
}
