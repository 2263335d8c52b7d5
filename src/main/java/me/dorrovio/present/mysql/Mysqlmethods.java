/*
 * Reads and writes each player's row in the presents table, keyed by UUID text, whose Presents
 * column holds one string per player. setPresents picks an UPDATE or an INSERT through inList.
 * Every write goes through the asynchronous update, so a read right after a write may still see
 * the old row.
 */
package me.dorrovio.present.mysql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.dorrovio.present.main.Present;

import org.bukkit.entity.Player;

public class Mysqlmethods {

    public boolean inList(Player p) {

        UUID uuid = p.getUniqueId();

        ResultSet rs = Present.getInstance().getMysql().getResult("SELECT * FROM presents WHERE UUID='" + uuid + "'");

        try {
            return rs != null && rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;

    }

    public void addPlayer(Player p) {

        UUID uuid = p.getUniqueId();

        // A new row starts with '-' as its Presents value.
        Present.getInstance().getMysql().update("INSERT INTO presents (UUID, Presents) VALUES ('" + uuid + "', '-')");


    }

    public String getPresents(Player p) {

        // The row is queried twice, once by inList and once here; a missing row or a failed query
        // yields null.
        if(inList(p)) {
            UUID uuid = p.getUniqueId();
            ResultSet rs = Present.getInstance().getMysql().getResult("SELECT * FROM presents WHERE UUID='" + uuid + "'");

            try {
                if(rs != null && rs.next()) {

                    return rs.getString("Presents");

                }
            } catch(SQLException e) {
                e.printStackTrace();
            }

        }else {

            return null;
        }

        return null;
    }

    /**
     * For a player without a row, this creates the row with the given value.
     */
    public void setPresents(Player p, String presents) {

        if(inList(p)) {
            UUID uuid = p.getUniqueId();

            Present.getInstance().getMysql().update("UPDATE presents SET Presents='" + presents + "' WHERE UUID='" + uuid + "'");
        }else {

            Present.getInstance().getMysql().update("INSERT INTO presents (UUID, Presents) VALUES (?, ?)", p.getUniqueId().toString(), presents);
        }
    }

    /**
     * Removes every row from the table, queued like all other writes.
     */
    public void resetTable() {

        Present.getInstance().getMysql().update("TRUNCATE table presents");

    }





}
