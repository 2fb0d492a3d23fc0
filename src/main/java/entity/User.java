/*
 * Maps a login account to a JPA entity and handles its password. Before each insert or update,
 * hashPassword replaces any value that does not look like a stored hash with a fresh salt and a
 * PBKDF2 hash. passwordMatches checks a typed password against the stored string. The HASHED
 * pattern links the two, since it decides both whether a save hashes and whether a check hashes or
 * compares as text. getSaveError requires code, password and a group.
 */
package entity;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Login account. The password is kept as a salted PBKDF2 hash, "salt:hash" in Base64, made when
 * the record is saved; a row still holding plain text compares as plain text until its password
 * is set again.
 */
@Entity
@Table(name = "user")
public class User extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    @Column(name = "UserName", length = 45)
    private String userName;
    @Basic(optional = false)
    @Column(name = "Password", nullable = false, length = 100)
    private String password;
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // A new record starts active.
    public User() {
        create();
        status = 'A';
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        changeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        return userCode != null ? userCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Without a key yet (unsaved), a record is equal only to itself.
        return userCode == null ? this == other : userCode.equals(other.userCode);
    }

    @Override
    public String toString() {
        // Falls back to the code when no user name is set.
        return userName != null ? userName : userCode;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    /**
     * Matches exactly the form hashPassword writes: 16 salt bytes encode to 24 Base64 characters,
     * 22 plus the == padding, and the 32-byte hash to 44, 43 plus one =. Any other string is
     * treated as plain text.
     */
    private static final Pattern HASHED = Pattern.compile("[A-Za-z0-9+/]{22}==:[A-Za-z0-9+/]{43}=");

    @PrePersist
    @PreUpdate
    private void hashPassword() {
        // Skipping values that already match keeps an unchanged hashed password from being hashed
        // again on every update; a null password is left as is.
        if (password != null && !HASHED.matcher(password).matches()) {
            // A new random salt on each save means the same password gives a different stored
            // string every time it is set.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // Goes through setPassword, so listeners see the hashed value replace the typed one.
            setPassword(Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash(password, salt)));
        }
    }

    /** Whether the typed password is the one stored, hashed or still plain. */
    public static boolean passwordMatches(String typed, String stored) {
        if (!HASHED.matcher(stored).matches()) {
            return stored.equals(typed);
        }
        // Base64 never produces a colon, so the split gives exactly the salt and the hash.
        String[] parts = stored.split(":");
        // Hashes the typed password again with the stored salt and compares the byte arrays with
        // MessageDigest.isEqual.
        return MessageDigest.isEqual(hash(typed, Base64.getDecoder().decode(parts[0])), Base64.getDecoder().decode(parts[1]));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA256, 100000 iterations and a 256-bit key gives the 32-byte
            // result whose encoding HASHED expects.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 100000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            // Turns the checked exception, raised when the algorithm is unavailable, into an
            // unchecked one, so callers and the save callback need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getSaveError() {
        // Checks code, then password, then group, and reports the first that is missing; userName
        // is optional.
        if (userCode == null || userCode.isEmpty()) {
            return msgValueRequired("User Code");
        }
        if (password == null || password.isEmpty()) {
            return msgValueRequired("Password");
        }
        if (groupCode == null) {
            return msgValueRequired("Access Group");
        }
        return msgNoError();
    }
}
