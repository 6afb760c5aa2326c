/*
 * Holds one double score, which is 0.0 until setScore is called; no range is enforced.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class LivenessVsIdcardResult {

    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

}
