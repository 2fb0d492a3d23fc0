package support;

import common.LoginInfo;

import entity.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The test database: the persistence unit of the program on a database loaded with schema.sql
 * and seed.sql. Tests make their own rows under unique codes, so they run on any such database
 * and beside each other.
 */
public final class Db {

    private static EntityManagerFactory emf;

    private Db() {
    }

    public static synchronized EntityManager em() {
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory("PU");
        }
        return emf.createEntityManager();
    }

    /** Logs the seeded admin in, as MainMDI does after a right password. */
    public static User login() {
        EntityManager em = em();
        User user = em.find(User.class, "admin1");
        LoginInfo.setUser(user, em);
        return user;
    }

    /** A code no other run has used, e.g. "T" + a time stamp, at most 15 characters long. */
    public static String unique(String prefix) {
        String stamp = Long.toString(System.nanoTime(), 36).toUpperCase();
        String code = prefix + stamp;
        return code.length() > 15 ? code.substring(code.length() - 15) : code;
    }

    /** The first column of the first row of a query, straight from the database. */
    public static Object value(String sql, Object... parameters) {
        try (Connection c = connection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                s.setObject(i + 1, parameters[i]);
            }
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs an insert, update or delete straight on the database. */
    public static int execute(String sql, Object... parameters) {
        try (Connection c = connection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                s.setObject(i + 1, parameters[i]);
            }
            return s.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static Connection connection() throws SQLException {
        em().close();
        Map<String, Object> p = emf.getProperties();
        return DriverManager.getConnection((String) p.get("javax.persistence.jdbc.url"), (String) p.get("javax.persistence.jdbc.user"), (String) p.get("javax.persistence.jdbc.password"));
    }
}
