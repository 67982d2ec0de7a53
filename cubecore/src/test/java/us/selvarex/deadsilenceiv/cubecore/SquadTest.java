/*
 * Exercises the /squad commands through their chat replies and SquadManager's static maps.
 * playerSquads maps a player to a squad name, and squads is keyed by name. squadOfTwo builds the
 * usual setup of a leader and one member. The last test changes the size limit and the invitation
 * time in memory after start.
 */
package us.selvarex.deadsilenceiv.cubecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import us.selvarex.deadsilenceiv.cubecore.squad.SquadManager;

class SquadTest extends ServerTest {

	StandInPlayer leader, member;

	/**
	 * The tick after accept is needed before the membership shows.
	 */
	void squadOfTwo() {
		start();
		leader = server.join("Leader");
		member = server.join("Member");
		leader.command("squad create Wolves");
		leader.command("squad invite Member");
		member.command("squad accept");
		server.tick();
	}

	@Test
	void inviteAcceptInfoAndNoFriendlyFire() {
		squadOfTwo();
		assertEquals("§6Member §ahas entered your squad", leader.lastMessage());
		// The member now maps to the squad's name.
		assertEquals("Wolves", SquadManager.playerSquads.get(member));
		member.command("squad info");
		assertTrue(member.getMessages().stream().anyMatch(m -> m.contains("§aMember")));
		// Hits between members are cancelled with a message, while a hit on an outsider goes
		// through.
		assertTrue(leader.attack(member).isCancelled());
		assertEquals("§cYou can't hurt a player of your squad!", leader.lastMessage());
		assertFalse(leader.attack(server.join("Stranger")).isCancelled());
	}

	@Test
	void kickLeaveRenameAndDisband() {
		squadOfTwo();
		StandInPlayer stranger = server.join("Stranger");
		// Kicking a player outside the squad is refused.
		leader.command("squad kick Stranger");
		assertEquals("§6Stranger §cno is a member of you squad§6!", leader.lastMessage());
		// Renaming updates the name stored for each member.
		leader.command("squad rename Bears");
		assertEquals("Bears", SquadManager.playerSquads.get(member));
		StandInPlayer fox = server.join("Fox");
		fox.command("squad create Foxes");
		// A name already in use is refused, and both squads keep their names.
		leader.command("squad rename Foxes");
		assertEquals("§cThis Squad Already exists!", leader.lastMessage());
		assertEquals("Foxes", SquadManager.playerSquads.get(fox));
		assertEquals("Bears", SquadManager.playerSquads.get(member));
		// Leaving removes the member's entry.
		member.command("squad leave");
		assertFalse(SquadManager.playerSquads.containsKey(member));
		leader.command("squad invite Member");
		member.command("squad accept");
		// The second accept is given 20 ticks before the kick.
		server.tick(20);
		leader.command("squad kick Member");
		assertEquals("§cYou've been kicked out of your squad!", member.lastMessage());
		leader.command("squad disband");
		assertEquals("§4Your squad has been disbanded.", leader.lastMessage());
		assertFalse(SquadManager.squads.containsKey("Bears"));
		// Disband from a player with no squad only sends an error.
		stranger.command("squad disband");
		assertEquals("§cYour don't have squad.", stranger.lastMessage());
	}

	@Test
	void leaderQuittingDisbandsTheSquad() {
		squadOfTwo();
		leader.quit();
		assertEquals("§cThe leader of the squad left, and this was disbanded!", member.lastMessage());
		assertFalse(SquadManager.playerSquads.containsKey(member));
	}

	@Test
	void invitationExpiresAndSquadIsLimited() {
		start();
		// The config is changed in memory with no reload: at most 2 players, and invitations last
		// 2 seconds.
		plugin.getConfig().set("squads.max_players", 2);
		plugin.getConfig().set("squads.invitation_time", 2);
		leader = server.join("Leader");
		member = server.join("Member");
		leader.command("squad create Wolves");
		leader.command("squad invite Member");
		// Four seconds is past the 2-second limit, so the invitation expires.
		server.tick(20 * 4);
		assertEquals("§cThe invitation has expired!", member.lastMessage());
		// Accepting after expiry does not join the squad.
		member.command("squad accept");
		server.tick(20);
		assertFalse(SquadManager.playerSquads.containsKey(member));
		leader.command("squad invite Member");
		member.command("squad accept");
		server.tick();
		// Leader plus member already reach the limit of 2, so a third invite is refused.
		leader.command("squad invite " + server.join("Third").getName());
		assertTrue(leader.lastMessage().startsWith("§cYou can not add more people to your squad"));
	}
}
