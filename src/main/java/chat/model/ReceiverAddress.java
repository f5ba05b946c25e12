/*
 * Holds the certification address text of one delivery address, with a plain getter and setter.
 */
package chat.model;

/**
 * 收货地址，由收货地址接口返回的数组解析而来。
 */
public class ReceiverAddress {

    private String certificationAddress;

    public String getCertificationAddress() {
        return certificationAddress;
    }

    public void setCertificationAddress(String certificationAddress) {
        this.certificationAddress = certificationAddress;
    }
}
