/*
 * The outer class has no members of its own and only serves as a namespace for DataBean, a color
 * entry with a name, a value string and a colorClick flag.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ColorBean {


    public static class DataBean {

        private String name;
        private String value;
        /**
         * This is false until it is set. Each entry keeps its own flag, and nothing here clears it
         * on other entries.
         */
        private boolean colorClick;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isColorClick() {
            return colorClick;
        }

        public void setColorClick(boolean colorClick) {
            this.colorClick = colorClick;
        }

    }

}
