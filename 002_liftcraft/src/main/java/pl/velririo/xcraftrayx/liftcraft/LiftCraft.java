/*
 * Turns signs into lifts. A right click on a sign whose second line matches a configured up or
 * down text teleports the player to the nearest standing spot above or below. It then plays sounds
 * and, if enabled, sends cloud particles to every online player. onEnable registers the listener
 * and loads Config, whose strings the click handler reads. After each trip, the player's name goes
 * into list, and remover takes it out 30 ticks later; until then, that player's sign clicks are
 * ignored.
 */
package pl.velririo.xcraftrayx.liftcraft;

import java.util.ArrayList;

import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LiftCraft extends JavaPlugin implements Listener {

	// Lista graczy, po ktorej rozpoznaje czy gracz przed chwila uzywal lifta.
	ArrayList<String> list = new ArrayList<>();
	/**
	 * Its string fields stay null until createDefaultFiles runs in onEnable.
	 */
	Config cfg = new Config();

	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		cfg.createDefaultFiles();
	}
	
	public void onDisable() {
		System.out.println("Thanks for using LiftCraft!");
	}

	@EventHandler
	public void onPlayerClickInSign(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getClickedBlock().getState() instanceof Sign) {
				// This is the cooldown check: names added after a teleport block further use until
				// remover drops them.
				if (!list.contains(e.getPlayer().getName())) {
					Player player = e.getPlayer();
					Sign sign = (Sign) e.getClickedBlock().getState();
					// Index 0 is the first sign line and index 1 the second; both are compared
					// case-insensitively.
					String signline1 = sign.getLine(0);

					String signline2 = sign.getLine(1);

					String title = "[LiftCraft]";
					String liftToUp = cfg.liftToUp;
					String liftToDown = cfg.liftToDown;

					// The "[LiftCraft]" title is tested only together with the up text; a second
					// line equal to the down text is enough on its own.
					if ((title.equalsIgnoreCase(signline1) && liftToUp.equalsIgnoreCase(signline2))
							|| (liftToDown.equalsIgnoreCase(signline2)))

					{
						if (player.hasPermission("liftcraft.use")) {
							// The search starts at the sign's own block coordinates and then moves
							// in whole-block steps.
							double x = sign.getLocation().getX(), y = sign.getLocation().getY(),
									z = sign.getLocation().getZ();
							Location nLocation2 = new Location(Bukkit.getWorld(sign.getLocation().getWorld().getName()),
									x, y, z);

							if (liftToUp.equalsIgnoreCase(signline2)) {
								// Set to 1 on a successful teleport or when the top is reached,
								// which ends the do-while.
								int done = 0;

								do {
									// This test means the current
									// block is solid: neither air nor a sign. The search looks for
									// a solid block with two free blocks (air or sign) above it.
									if ((!(nLocation2.getBlock().getType().equals(Material.SIGN_POST))
											&& !(nLocation2.getBlock().getType().equals(Material.WALL_SIGN)))
											&& !nLocation2.getBlock().getType().equals(Material.AIR)) {
										nLocation2.add(0, 1, 0);

										// A height of 256 is past the top of the world, so no
										// landing exists; the player gets the no-space message and
										// a refusal sound.
										if (nLocation2.getY() >= 256) {
											done = 1;
											player.sendMessage(cfg.messageHaveNotSpace);
											player.playSound(nLocation2, Sound.ENTITY_VILLAGER_NO, 10000, 10000);
										} else {

											if (nLocation2.getBlock().getType().equals(Material.AIR)
													|| nLocation2.getBlock() instanceof Sign
													|| (nLocation2.getBlock().getType().equals(Material.SIGN_POST))
													|| nLocation2.getBlock().getType().equals(Material.WALL_SIGN)) {

												nLocation2.add(0, 1, 0);

												// A solid block with two free blocks above it is
												// found. For example, with a sign at y 64, air from
												// 65 to 69, stone at 70 and air at 71 and 72, the
												// search reaches 72 here.
												if (nLocation2.getBlock().getType().equals(Material.AIR)
														|| nLocation2.getBlock().getType().equals(Material.SIGN)
														|| (nLocation2.getBlock().getType().equals(Material.SIGN_POST))
														|| nLocation2.getBlock().getType().equals(Material.WALL_SIGN)) {
													done = 1;

													double X = nLocation2.getX(), Y = nLocation2.getY(), Z = nLocation2.getZ();

													nLocation2.setX(X + 0.5);
													nLocation2.setZ(Z + 0.5);
													
													// Y minus 1 puts the feet in the lower free block;
													// in the example that is y 71, on top of the stone.
													// Adding 0.5 to X and Z centres the player on the
													// block.
													nLocation2.setY(Y-1);
													
													// Only the yaw is copied, so the player keeps facing
													// the same way; pitch stays at the Location default
													// of 0.
													float yaw=player.getLocation().getYaw();
													nLocation2.setYaw(yaw);												

													player.teleport(nLocation2);

													list.add(player.getName());
													remover(player.getName());

													player.playSound(nLocation2, Sound.ENTITY_ENDERDRAGON_FLAP, 1, 1);
													player.playSound(nLocation2, Sound.ENTITY_ITEM_PICKUP, 1, 1);
													player.playSound(nLocation2, Sound.ENTITY_ENDERMEN_AMBIENT, 1, 1);

													Location PS = e.getClickedBlock().getLocation();
													
													// U1 climbs from the clicked block's height to the
													// landing height in one-block steps. Each step sends
													// two cloud puffs at the player's current x and z.
													double U1 = PS.getY();																							
														
													while(Config.smokeEffectIsEnabled && U1<=nLocation2.getY())
													{
														PS.setY(U1);
														
														// Arguments: particle type, no long-distance flag,
														// x, y, z, zero offsets, zero speed, 100 particles
														// and no extra data.
														PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(
																EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY(),
																(float)player.getLocation().getZ(), 0, 0, 0, 0, 100, null);
														
														PacketPlayOutWorldParticles packet2 = new PacketPlayOutWorldParticles(
																EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY()-0.5f,
																(float)player.getLocation().getZ(), 0, 0, 0, 0, 100, null);

														for (Player p : Bukkit.getOnlinePlayers()) {
															CraftPlayer all = (CraftPlayer) p;
															all.getHandle().playerConnection.sendPacket(packet);
															all.getHandle().playerConnection.sendPacket(packet2);
															
															// At the landing level, an extra burst is sent one
															// block higher, with spread and 200 particles.
															if(U1==nLocation2.getY())
															{
																PacketPlayOutWorldParticles packet3 = new PacketPlayOutWorldParticles(
																		EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY()+1f,
																		(float)player.getLocation().getZ(), 0.2f, 0.5f, 0.2f, 0.1f, 200, null);
																
																for (Player p2 : Bukkit.getOnlinePlayers()) {
																	CraftPlayer all2 = (CraftPlayer) p2;
																	all2.getHandle().playerConnection.sendPacket(packet3);
																}
															}
														}
																											
														U1+=1;
														
													}
													
												} else {
													// This steps the search location back down one, so
													// the next pass rechecks the blocked upper block as
													// a possible floor.
													nLocation2.subtract(0, 1, 0);
												}
											}
										}
									} else {
										// A free block cannot be a floor, so climbing continues.
										nLocation2.add(0, 1, 0);
									}
								} while (!(nLocation2.getY() > 257) && done == 0);

							}

							else if (liftToDown.equalsIgnoreCase(signline2)) {
								// 1 while looking; set to 0 on a teleport or when y 0 is reached.
								int searching = 1;
								// The downward search wants two free blocks with a solid block
								// under them, checked one below the other.
								while (nLocation2.getY() > 0 && searching == 1) {
									nLocation2.subtract(0, 1, 0);

									// Nothing valid lies above y 0, so the player gets the
									// no-space message.
									if (nLocation2.getY() <= 0) {
										searching = 0;
										player.sendMessage(cfg.messageHaveNotSpace);
										player.playSound(nLocation2, Sound.ENTITY_VILLAGER_NO, 10000, 10000);
									} else {
										if (nLocation2.getBlock().getType().equals(Material.AIR)
												|| (nLocation2.getBlock().getType().equals(Material.SIGN_POST))
												|| nLocation2.getBlock().getType().equals(Material.WALL_SIGN)) {

											nLocation2.subtract(0, 1, 0);

											if (nLocation2.getBlock().getType().equals(Material.AIR)
													|| (nLocation2.getBlock().getType().equals(Material.SIGN_POST))
													|| nLocation2.getBlock().getType().equals(Material.WALL_SIGN)) {
												nLocation2.subtract(0, 1, 0);

												if (nLocation2.getBlock().getType().equals(Material.AIR)
														|| (nLocation2.getBlock().getType().equals(Material.SIGN_POST))
														|| nLocation2.getBlock().getType().equals(Material.WALL_SIGN)) {
													// Three free blocks in a row: moving back up two
													// means the next pass's subtract starts one block
													// below the previous first block. The three-block
													// window slides down one at a time.
													nLocation2.add(0, 2, 0);
												} else {

													// The floor is this solid block, so Y+1 is the feet.
													// For example, with a sign at 64, air at 63 and 62
													// and stone at 61, the player lands at y 62.
													double X = nLocation2.getX(), Y = nLocation2.getY(),
															Z = nLocation2.getZ();

													nLocation2.setX(X + 0.5);
													nLocation2.setY(Y + 1);
													nLocation2.setZ(Z + 0.5);
													
													float yaw=player.getLocation().getYaw();
													nLocation2.setYaw(yaw);

													player.teleport(nLocation2);

													list.add(player.getName());
													remover(player.getName());

													player.playSound(nLocation2, Sound.ENTITY_ENDERDRAGON_FLAP, 1, 1);
													player.playSound(nLocation2, Sound.ENTITY_ITEM_PICKUP, 1, 1);
													player.playSound(nLocation2, Sound.ENTITY_ENDERMEN_AMBIENT, 1, 1);
													searching = 0;

													Location PS = e.getClickedBlock().getLocation();
													
													double U1 = PS.getY();						
													
													// The trail runs downward from the clicked block to
													// the landing height; the second puff is half a
													// block above each step.
													while(Config.smokeEffectIsEnabled && U1>=nLocation2.getY())
													{
														PS.setY(U1);
														
														PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(
																EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY(),
																(float)player.getLocation().getZ(), 0, 0, 0, 0, 100, null);
														
														PacketPlayOutWorldParticles packet2 = new PacketPlayOutWorldParticles(
																EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY()+0.5f,
																(float)player.getLocation().getZ(), 0, 0, 0, 0, 100, null);

														for (Player p : Bukkit.getOnlinePlayers()) {
															CraftPlayer all = (CraftPlayer) p;
															all.getHandle().playerConnection.sendPacket(packet);
															all.getHandle().playerConnection.sendPacket(packet2);
															
															if(U1==nLocation2.getY())
															{
																PacketPlayOutWorldParticles packet3 = new PacketPlayOutWorldParticles(
																		EnumParticle.CLOUD, false, (float)player.getLocation().getX(), (float) PS.getY()+1f,
																		(float)player.getLocation().getZ(), 0.2f, 0.5f, 0.2f, 0.1f, 300, null);
																
																for (Player p2 : Bukkit.getOnlinePlayers()) {
																	CraftPlayer all2 = (CraftPlayer) p2;
																	all2.getHandle().playerConnection.sendPacket(packet3);
																}
															}
														}														
														
														U1-=1;
														
													}													
													
												}
											} else {
												// The second block is solid, so the search returns
												// to the first one; the next pass steps down from
												// there.
												nLocation2.add(0, 1, 0);
											}
										}
									}

								}

							}

						} else {
							// The sign matched, but the player lacks liftcraft.use.
							player.sendMessage(cfg.haveNotPermission);
						}

					}
				}

			}
		}
	}

	/**
	 * Schedules a single synchronous task 30 ticks ahead that removes the name from list, ending
	 * that player's cooldown.
	 */
	public void remover(String playerName) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable()
        {
            public void run()
            {
                list.remove(playerName);
            }
        }, 30); //Gracz do nastepnego uzycia lifta musi czekac 30 tickow ( 1,5 sekundy ).

	}
	
}
