import java.nio.file.Files;
import java.nio.file.Paths;

import za.co.obranor.config.Config;
import za.co.obranor.config.DelimList;
import za.co.obranor.config.DelimListParser;

/**
 * Sets typed values in a category of the "app" plugin and one of the default store, saves them and
 * prints the ini files, then builds a delimited list and parses it back. The stores are set up by
 * config.properties beside this file, found on the class path.
 */
public class ConfigExample {

    /**
     * Runs the example from the project root.
     */
    public static void main(String[] args) throws Exception {

        Config db = Config.getInstance("app.db");
        db.setString("host", "localhost");
        db.setInt("port", 5432);
        db.setBoolean("ssl", true);
        Config pool = db.getSubConfig("pool");
        pool.setLong("timeout", 30000L);
        Config ui = Config.getInstance("ui");
        ui.setDouble("scale", 1.25);
        System.out.println(db.getString("host") + ":" + db.getInt("port") + " ssl=" + db.getBoolean("ssl")
                           + " " + pool.getName() + ".timeout=" + pool.getLong("timeout")
                           + " ui.scale=" + ui.getDouble("scale"));

        db.save();
        String[] files = { "target/example-app.ini", "target/example-config.ini" };
        for (int i = 0; i < files.length; i++) {
            System.out.println("--- " + files[i]);
            System.out.print(new String(Files.readAllBytes(Paths.get(files[i])), "ISO-8859-1"));
        }

        DelimList list = new DelimList();
        list.append(42);
        list.append(true);
        list.append(-0.5);
        list.append("end");
        DelimListParser parser = new DelimListParser(list.toString());
        System.out.println(list + " -> " + parser.nextInt() + " " + parser.nextBoolean() + " "
                           + parser.nextDouble() + " " + parser.nextString());
    }


}
