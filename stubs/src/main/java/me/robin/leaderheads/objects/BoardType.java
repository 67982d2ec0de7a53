// Stand-in for LeaderHeads (no registry serves it): the members the project's code calls.
package me.robin.leaderheads.objects;

public enum BoardType { DEFAULT, TIME }
