/*
 * Holds one city: its key, its name and the districts under it. Each Province's city list and each
 * city's area list together form the region tree.
 */
package chat.model;

import java.util.List;

/**
 * 市，cityPk 是 cities 对象的 key。
 */
public class City {

    private String cityPk;
    private String cityName;
    private List<Area> areaList;

    public String getCityPk() {
        return cityPk;
    }

    public void setCityPk(String cityPk) {
        this.cityPk = cityPk;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
