/*
 * Account record pairing a password and user id with a DbUserProfile, plus temporary email,
 * Facebook id, Google id and name fields. The no-argument constructor leaves every field null for
 * the setters to fill. The three-argument constructor builds the profile from email and name,
 * passing false as its third argument.
 */
package com.dorsarex.learnteluguquickly.model.database;

public class DbUser {

    private String password;
    private DbUserProfile dbUser;
    private String userId;
    private String tempEmail;
    private String tempFacebookId;
    private String tempGooggleId;
    private String tempName;

    public DbUser(){
    }

    /**
     * Only the profile and password are set here; userId and all temp fields remain null.
     */
    public DbUser(String email, String name, String password) {
        dbUser = new DbUserProfile(email, name,false);
        this.password = password;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public DbUserProfile getDbUser() {
        return dbUser;
    }

    public String getTempEmail() {
        return tempEmail;
    }

    public void setTempEmail(String tempEmail) {
        this.tempEmail = tempEmail;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDbUser(DbUserProfile dbUser) {
        this.dbUser = dbUser;
    }

    public String getTempFacebookId() {
        return tempFacebookId;
    }

    public void setTempFacebookId(String tempFacebookId) {
        this.tempFacebookId = tempFacebookId;
    }

    public String getTempGooggleId() {
        return tempGooggleId;
    }

    public void setTempGooggleId(String tempGooggleId) {
        this.tempGooggleId = tempGooggleId;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }
}
