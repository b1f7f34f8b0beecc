package bulid;

public class BuildConfig {
    public static final int VersionType = com.jaltatix.BuildConfig.VersionType;
    public static final int ChildVersionType = com.jaltatix.BuildConfig.ChildVersionType;
    public static final boolean SupportCar = com.jaltatix.BuildConfig.SupportCar;
}
