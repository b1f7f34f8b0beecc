// Stand-in for the DVR firmware's privileged shell daemon; absent here, so no command runs.
package android.lamy.misc;

public class Misc {
	private static final Misc INSTANCE = new Misc();

	public static class Cmd {
		public String req;
	}

	public static Misc getMisc() {
		return INSTANCE;
	}

	public boolean runShell(Cmd cmd) {
		return false;
	}
}
