/*
 * Plain holder for a username, password and car number with getters and setters and no other
 * logic. Each field starts as an empty string, so a getter returns "" rather than null until a
 * setter stores something else.
 */
package dorrador.com.driver_order.modules.models;

public class CachedLoginState {
    private String oldUsername = "";
    private String edtPassword = "";
    private String edtCarNumber = "";

    public String getOldUsername() {
        return oldUsername;
    }

    public void setOldUsername(String oldUsername) {
        this.oldUsername = oldUsername;
    }

    public String getEdtPassword() {
        return edtPassword;
    }

    public void setEdtPassword(String edtPassword) {
        this.edtPassword = edtPassword;
    }

    public String getEdtCarNumber() {
        return edtCarNumber;
    }

    public void setEdtCarNumber(String edtCarNumber) {
        this.edtCarNumber = edtCarNumber;
    }
}
