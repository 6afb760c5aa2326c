/*
 * Holds one day's figures on top of BaseBean: a date label, that day's income as a float, and that
 * day's order count.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class QuxianBean extends BaseBean {

    /**
     * date : 08/29
     * everyday_income : 19.00
     * everyday_order : 2
     *
     * date : 09/01
     * everyday_income : 0
     * everyday_order : 3
     */

    String date;
    /**
     * These fields and date above have no access modifier, so other classes in this package can
     * read and write them directly without the setters.
     */
    float everyday_income;
    int everyday_order;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getEveryday_income() {
        return everyday_income;
    }

    public void setEveryday_income(float everyday_income) {
        this.everyday_income = everyday_income;
    }

    public int getEveryday_order() {
        return everyday_order;
    }

    public void setEveryday_order(int everyday_order) {
        this.everyday_order = everyday_order;
    }
}
