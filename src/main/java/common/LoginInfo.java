package common;

import entity.Ssstable;
import entity.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;

/**
 * The logged-in user and the rights of the user's group, shared by every form.
 */
public final class LoginInfo {

    private static User user;
    private static EntityManager entityManager;
    // Access codes granted to the user's group, read once at login since every button state
    // refresh asks for them.
    private static final Set<String> rights = new HashSet<String>();

    private LoginInfo() {
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user, EntityManager entityManager) {
        LoginInfo.user = user;
        LoginInfo.entityManager = entityManager;
        rights.clear();
        if (user != null && user.getGroupCode() != null) {
            List<String> codes = entityManager.createQuery("SELECT a.accessCode.accessCode FROM Usergroupaccess a WHERE a.groupCode = :group AND a.status = 'A' AND a.accessCode.status = 'A'")
                    .setParameter("group", user.getGroupCode()).getResultList();
            rights.addAll(codes);
        }
    }

    public static boolean hasRights(String accessCode) {
        return rights.contains(accessCode);
    }

    /**
     * The SSS bracket whose salary range holds the monthly pay, or null when none does; read from
     * the database, so brackets changed since the login count.
     */
    public static Ssstable getSssBracket(double monthlyPay) {
        List<Ssstable> brackets = entityManager.createQuery("SELECT s FROM Ssstable s WHERE s.rangeFrom <= :pay AND s.rangeTo >= :pay ORDER BY s.rangeFrom")
                .setParameter("pay", monthlyPay).setHint("eclipselink.refresh", "true").getResultList();
        return brackets.isEmpty() ? null : brackets.get(0);
    }
}
