/*
 * Opens, holds and closes the plugin's single JDBC connection to MySQL, which lives in a field on
 * the Present instance so that every class reaches the same one. loadFile reads mysql.yml into the
 * plugin's host, port, database, user and password fields, writing default settings first if the
 * file is new. connect builds its URL from those fields, so loadFile has to run before connect.
 * Writes go through update on an async scheduler task, while getResult runs its query on the
 * calling thread.
 */
package me.dorrovio.present.mysql;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.dorrovio.present.main.Present;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Mysqlmanager {


    public void connect() {

        if (!isConnected()) {
            try {
                Present.getInstance().con = DriverManager.getConnection("jdbc:mysql://" + Present.getInstance().host +
                        ":" + Present.getInstance().port + "/" + Present.getInstance().database +
                        "?autoReconnect=true", Present.getInstance().user, Present.getInstance().password);
            } catch (SQLException e) {

                // keep warning permitted players that the database is unreachable
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        // On failure the timer starts at once and runs this every 10 server ticks
                        // off the main thread. It sends the message only to online players who
                        // hold the configured permission node.
                        for (Player all : Bukkit.getOnlinePlayers()) {

                            if (all.hasPermission(Present.getInstance().getConfigs().getStringFromConfig("permission"))) {
                                Present.getInstance().sendActionbar(all, Present.getInstance().prefix + Present.getInstance().getConfigs().getStringFromConfig("message.mysqlnotconnected"));
                            }
                        }
                    }
                }.runTaskTimerAsynchronously(Present.getInstance(), 0, 10);
            }
        }
    }

    public void close() {
        if (isConnected()) {
            try {
                Present.getInstance().con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True once a Connection object has been assigned, whether or not it has since been closed;
     * close does not clear the field.
     */
    public boolean isConnected() {
        return Present.getInstance().con != null;
    }

    public Connection getConnection() {
        return Present.getInstance().con;
    }

    /**
     * Does nothing when not connected. Otherwise it returns before the statement runs, and SQL
     * errors are only printed. The values fill the statement's ? in order.
     */
    public void update(String qry, Object... values) {

        if (isConnected()) {

            Bukkit.getServer().getScheduler().runTaskAsynchronously(Present.getInstance(), new Runnable() {
                public void run() {
                    try (PreparedStatement st = Present.getInstance().con.prepareStatement(qry)) {
                        for (int i = 0; i < values.length; i++) {
                            st.setObject(i + 1, values[i]);
                        }
                        st.execute();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs the query synchronously on a new Statement. It returns null both when no connection is
     * assigned and when the query throws, so callers must check for null before reading.
     */
    public ResultSet getResult(String qry) {
        if (isConnected()) {
            try {
                return Present.getInstance().con.createStatement().executeQuery(qry);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Connection getCon() {
        return Present.getInstance().con;
    }

    public void loadFile() {

        try {
            final File file = new File(Present.getInstance().getDataFolder(), "mysql.yml");
            // Remembers whether the file was just created, because a new empty file has to be
            // filled with defaults and saved before its keys are read.
            boolean existed = true;
            if(!file.exists()) {
                file.createNewFile();
                existed = false;
            }
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            if(!existed) {
                cfg.set("Host", "localhost");
                cfg.set("Port", "3306");
                cfg.set("Database", "System");
                cfg.set("Username", "root");
                cfg.set("Password", "password");
                try {
                    cfg.save(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A missing key leaves the field null here, and that null then appears as the text
            // "null" in the connection URL.
            Present.getInstance().host = cfg.getString("Host");
            Present.getInstance().port = cfg.getString("Port");
            Present.getInstance().database = cfg.getString("Database");
            Present.getInstance().user = cfg.getString("Username");
            Present.getInstance().password = cfg.getString("Password");

        } catch(Exception ex) {
        }
    }

}
