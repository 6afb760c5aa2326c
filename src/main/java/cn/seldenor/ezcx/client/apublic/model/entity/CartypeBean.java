/*
 * Holds vehicle rows. DataBean carries a list of VehiclesBean, each with an id, name, image,
 * initial, color list, emissions and a select flag. The no-argument constructor makes an empty row
 * that is then filled through setters, while the five-argument one builds a row directly. The
 * select flag is the only field that is local state rather than descriptive data.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class CartypeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        public void setVehicles(List<VehiclesBean> vehicles) {
            this.vehicles = vehicles;
        }

        public static class VehiclesBean {

            private int id;
            private String name;
            private String img;
            private String initial;
            /**
             * This is null unless it is set. The five-argument constructor never assigns it, so
             * rows built that way have no color list.
             */
            private List<String> color;
            /**
             * The five-argument constructor also leaves this null.
             */
            private String emissions;
            /**
             * This stays false unless it is passed in or set, and each row keeps its own flag.
             * Nothing here clears the other rows when one row is selected.
             */
            private boolean select;

            /**
             * Leaves every field at its default: references are null, id is 0 and select is false.
             */
            public VehiclesBean() {
            }

            /**
             * 列表里额外插入的一行（如首字母 "2" 的"全部"），不是服务器返回的品牌
             */
            public VehiclesBean(String initial, String name, String img, int id, boolean select) {
                this.initial = initial;
                this.name = name;
                this.img = img;
                this.id = id;
                this.select = select;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public List<String> getColor() {
                return color;
            }

            public void setColor(List<String> color) {
                this.color = color;
            }

            public String getEmissions() {
                return emissions;
            }

            public void setEmissions(String emissions) {
                this.emissions = emissions;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

        }

    }

}
