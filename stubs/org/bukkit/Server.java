// Bukkit API stand-in.
// Loads the plugin from plugin.yml; main runs '<player> /<command>' lines.
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    /**
     * Hands out the live list, open to changes; Bukkit's is read-only.
     */
    public List<Player> getOnlinePlayers() { return players; }
    public Command getCommand(String name) { return commands.get(name); }

    public void loadPlugin() throws Exception {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) name, new Command());
        ((JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance()).onEnable();
    }

    public Player join(String name) {
        Player p = Bukkit.getPlayer(name);
        if (p == null) players.add(p = new Player(name, new World(World.Environment.NORMAL).getSpawnLocation()));
        return p;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        // Drops the first character, so lines need a slash; Bukkit's dispatchCommand takes them
        // without one.
        String[] words = line.substring(1).split(" ");
        Command command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        server.loadPlugin();
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String[] line = in.nextLine().trim().split(" ", 2);
            if (line.length < 2) continue;
            Player p = server.join(line[0]);
            server.dispatchCommand(p, line[1]);
            server.scheduler.tick(20);
            p.getMessages().forEach(m -> System.out.println(p.getName() + ": " + m.replaceAll("\u00a7.", "")));
            p.getMessages().clear();
            System.out.println(p.getName() + "'s compass points at " + p.getCompassTarget());
        }
    }
}
