/*
 * Runs a button-triggered cannon. Right-clicking a stone button whose supporting block, and the
 * next block beyond it, are netherite opens an aiming session for that player. The session redraws
 * a red dust preview of the trajectory every 10 ticks from the player's look direction. The next
 * right-click of any kind locks the aim, and a right-click on the same button then fires a
 * projectile stepped under gravity each tick until it meets a solid block or an entity, where it
 * explodes. A left-click before firing cancels the session. Sessions live in user_and_canon_list
 * and are matched to players by name, and the preview and the shot share the acceleration field.
 */
package org.fenretor.untitled;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.FaceAttachable;
import org.bukkit.block.data.type.Switch;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Listener holding every player's cannon session; the plugin passed in is used to schedule the
 * preview and shot tasks.
 */
public class onPlayerCommand implements Listener {

    private BukkitRunnable task;
    private final Canon plugin;

    public onPlayerCommand(Canon plugin) {
        this.plugin = plugin;
    }

    /**
     * Euclidean distance between (x0, y0) and (xf, yf); the arguments pair both x values, then
     * both y values, e.g. (0, 3, 0, 4) gives 5.
     */
    double two_points_distance(double x0,double xf,double y0,double yf){
        return Math.pow(Math.pow(x0-xf, 2)+Math.pow(y0-yf, 2), 0.5);
    }

    /**
     * Red size-2 dust draws the trajectory preview; the larger black_dust below marks the flying
     * shot.
     */
    final Particle.DustOptions dust = new Particle.DustOptions(Color.RED, 2);
    Particle.DustOptions black_dust = new Particle.DustOptions(Color.BLACK, 3.5f);


    /**
     * True when any entity lies in the 1x1x1 box centred on loc (half-size 0.5 per axis); the shot
     * treats this like hitting a solid block.
     */
    public boolean theres_entity_at(Location loc){
        return !loc.getWorld().getNearbyEntities(loc, 0.5, 0.5, 0.5).isEmpty();
    }

    /**
     * One player's cannon session: the canon block, its axis, the muzzle point and the velocity
     * chosen by aiming, plus the preview and shot tasks.
     */
    class user_and_canon{

        Location canon_location;
        Player shooter;
        BukkitRunnable task;
        Vector muzzle_offset;
        Vector first_vector; // velocidad incial
        /**
         * Unit axis from the button into the canon; it selects the allowed aiming window and lets
         * the button be found again by stepping back from canon_location.
         */
        Vector Canon_first_direction_vector_original;
        String state = "apuntando"; // apuntando o fixed
        /**
         * Muzzle point; the shot moves this same Location each tick, so after firing it tracks the
         * projectile instead of the muzzle.
         */
        Location start_loc;

        /**
         * Returns the look direction scaled to speed 0.9 when yaw and pitch lie inside the window
         * for the canon's axis and the session is still aiming; otherwise first_vector keeps its
         * last value, which is how fixed state freezes the aim and how an out-of-window look keeps
         * the previous aim (at first the unit axis).
         */
        Vector get_initial_velocity(){

            Location shooter_location = shooter.getLocation();
            double alpha = shooter.getYaw();
            double beta = shooter.getPitch();
            boolean valid_vector = false;
            // Horizontal axes allow pitch within 50 degrees of level and yaw within 30 degrees of
            // the axis heading; e.g. for +z, yaw 10 with pitch -20 passes, while yaw 40 fails.
            if (Canon_first_direction_vector_original.equals(new Vector(0,0,1))){
                if( beta > -50 && beta<50 && alpha > -30 && alpha < 30)
                    valid_vector = true;
            }
            else if (Canon_first_direction_vector_original.equals(new Vector(0,0,-1))){
                // The -z heading sits at yaw ±180, so the window wraps around: yaw above 150 or
                // below -150.
                if( beta > -50 && beta<50 && (alpha > 150  || alpha < -150 ))
                    valid_vector = true;
            }
            else if (Canon_first_direction_vector_original.equals(new Vector(1,0,0))){
                if( beta > -50 && beta<50 && (alpha < -60 && alpha > -120))
                    valid_vector = true;
            }
            else if (Canon_first_direction_vector_original.equals(new Vector(-1,0,0))){
                if( beta > -50 && beta<50 && (alpha < 120 && alpha > 60))
                    valid_vector = true;
            }
            else if (Canon_first_direction_vector_original.equals(new Vector(0,1,0))){
                // Vertical axes check pitch only; negative pitch looks up, so +y needs pitch
                // between -90 and -60, and -y needs pitch between 60 and 90.
                if( beta > -90 && beta<-60 )
                    valid_vector = true;
            }
            else if (Canon_first_direction_vector_original.equals(new Vector(0,-1,0))){
                if( beta > 60 && beta<90 )
                    valid_vector = true;
            }

            double velocidad = 0.9;
            if(valid_vector)
                if(state.equals("apuntando"))
                    first_vector = new Vector( shooter_location.getDirection().getX()*velocidad, shooter_location.getDirection().getY()*velocidad, shooter_location.getDirection().getZ()*velocidad);

            return first_vector;
        }

        /**
         * Takes the canon block location and its unit axis, derives the muzzle point and starts
         * the repeating preview straight away.
         */
        user_and_canon(Location spawn_location, Player shooter, Vector first_direction){

            if (state.equals("apuntando")){
                canon_location = spawn_location.clone();
                this.shooter = shooter;
                muzzle_offset = first_direction.clone();
                Canon_first_direction_vector_original = first_direction.clone();
                first_vector = first_direction.clone();
                // Each axis component maps 0 to 0.5, positive to 2.5 and negative to -1.5 from the
                // canon block corner; e.g. axis (1,0,0) gives offset (2.5,0.5,0.5), the centre of
                // the block two steps ahead, just past the second netherite block.
                if(muzzle_offset.getX()==0)
                    muzzle_offset.setX(0.5);
                else if (muzzle_offset.getX() > 0)
                    muzzle_offset.setX(2.5);
                else muzzle_offset.setX(-1.5);
                if(muzzle_offset.getZ()==0)
                    muzzle_offset.setZ(0.5);
                else if (muzzle_offset.getZ() > 0)
                    muzzle_offset.setZ(2.5);
                else muzzle_offset.setZ(-1.5);
                if(muzzle_offset.getY()==0)
                    muzzle_offset.setY(0.5);
                else if (muzzle_offset.getY() > 0)
                    muzzle_offset.setY(2.5);
                else muzzle_offset.setY(-1.5);

                start_loc = canon_location.clone().add(muzzle_offset);

                // Each run draws 50 points for simulated ticks 0, 2, ... 98, each recomputed from
                // the muzzle with the current aimed velocity, and loads the chunk a point falls in
                // before spawning its particle.
                task = new BukkitRunnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i <100;i=i+2) {
                            Location particle_loc = check_location_at_initial_valocity(i, get_initial_velocity(), start_loc);
                            Chunk chunk = particle_loc.getChunk();
                            if (!chunk.isLoaded()) {
                                chunk.load();
                            }
                            shooter.getWorld().spawnParticle(Particle.DUST, particle_loc , 1, 0, 0, 0,0, dust);
                        }
                    }
                };
                // Starts at once and repeats until shoot or a left-click cancels it.
                task.runTaskTimer(plugin, 0L, 10L); // 20 ticks = 1 second
            }

        }

        /**
         * Horizontal distance between the canon block and the shooter, whom it looks up again by
         * name; canon_distance_y_axis gives the vertical gap.
         */
        double canon_distance_xz_plane(){
            Location user_location;
            user_location = Bukkit.getPlayer(shooter.getName()).getLocation();
            return two_points_distance(user_location.x(), canon_location.x(), user_location.z(), canon_location.z());
        }

        double canon_distance_y_axis(){
            Location user_location;
            user_location = Bukkit.getPlayer(shooter.getName()).getLocation();
            return Math.abs(canon_location.y()-user_location.y());
        }

        /**
         * Returns a copy, so callers can add offsets without moving the stored canon position.
         */
        public Location get_canon_location(){
            return canon_location.clone();
        }

        int shoot_i = 0;
        BukkitRunnable shoot_task;
        /**
         * Stops the preview, plays an explosion sound at the muzzle, then starts a task that each
         * tick moves start_loc by the velocity and adds gravity, leaving a black dust trail.
         */
        public void shoot(){
            task.cancel();
            shooter.getWorld().playSound(start_loc,Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 1.0f);
            // In fixed state this is the locked aim.
            Vector shot_velocity= get_initial_velocity();
            shoot_task = new BukkitRunnable() {
                @Override
                public void run() {
                    // Loads the chunk at the shot's current point before the block and particle
                    // calls there.
                    if(!start_loc.isChunkLoaded()){
                        start_loc.getChunk().load();
                    }

                    // The trail is spawned for the whole world and once more for the shooter
                    // alone, so the shooter receives it twice.
                    shooter.getWorld().spawnParticle(Particle.DUST, start_loc , 10, black_dust);
                    shooter.spawnParticle(Particle.DUST, start_loc , 10, black_dust);


                    // On impact it makes a power-4 explosion, cancels the task and reports the
                    // block coordinates; cancel only stops later runs, so the rest of this run
                    // still executes.
                    if ( start_loc.getBlock().isSolid() || theres_entity_at(start_loc)){
                        shooter.getWorld().createExplosion(start_loc, 4);

                        shoot_task.cancel();

                        int explosionX = start_loc.getBlockX();
                        int explosionY = start_loc.getBlockY();
                        int explosionZ = start_loc.getBlockZ();

                        shooter.sendMessage("[Canon and mortar] Explosion at x: "+explosionX+" y: "+ explosionY+ " z: "+explosionZ);
                    }

                    // Position moves before gravity is added, so the first step uses the aimed
                    // velocity unchanged.
                    start_loc.add(shot_velocity);

                    shot_velocity.add(acceleration);
                    // Vertical speed, falling or rising, is held at 0.9 blocks per tick.
                    if(Math.abs(shot_velocity.getY())>0.9) {
                        if (shot_velocity.getY() < 0)
                            shot_velocity.setY(-0.9);
                        else shot_velocity.setY(0.9);
                    }
                    shoot_i++;
                }
            };
            shoot_task.runTaskTimer(plugin, 0L, 0L);
        }


    }

    /**
     * Open sessions, at most one per player name, since onClick creates a session only when the
     * player has none.
     */
    ArrayList<user_and_canon> user_and_canon_list = new ArrayList<user_and_canon>();
    Vector initial_velocity;
    /**
     * Gravity per tick in blocks; both the preview and the shot add acceleration to the velocity
     * once per tick.
     */
    double gravity = -0.01;
    Vector acceleration = new Vector(0,gravity,0);

    /**
     * Simulates tick steps on copies of velocity and start, adding gravity and then moving on each
     * step, and stops early inside the first solid block reached; e.g. velocity (0.9,0,0) for 2
     * ticks ends 1.8 ahead and 0.03 lower.
     */
    public Location check_location_at_initial_valocity( int tick, Vector velocity, Location start_loc){

        velocity = velocity.clone();
        start_loc= start_loc.clone();
        double current_tick=0;
        while(current_tick<tick){
            velocity.add(acceleration);
            start_loc.add(velocity);
            current_tick++;

            if (start_loc.getBlock().isSolid())
                break;
        }
        return start_loc;
    }


    /**
     * Offset from the button to its supporting block; found starts true and is cleared when the
     * netherite check fails.
     */
    class direction{
        double x;
        double y;
        double z;
        boolean found;
        direction(double Ex, double Ey, double Ez){
            found = true;
            x = Ex;
            y = Ey;
            z = Ez;
        }
    }

    /**
     * Checks the blocks one and two steps from the button along the offset, i.e. the supporting
     * block and the one behind it, and requires both to be netherite.
     */
    public boolean canon_exists_in_direction(Location buttonLocation, direction ShotDirection){
        for (int i = 1; i < 3; i++) {
            Location new_pos = new Location(buttonLocation.getWorld(), (ShotDirection.x*i)+buttonLocation.x(), (ShotDirection.y*i)+buttonLocation.y(), (ShotDirection.z*i)+buttonLocation.z());
            if (new_pos.getBlock().getBlockData().getMaterial() != Material.NETHERITE_BLOCK )
                return false;
        }
        return true;
    }

    /**
     * Button block data is a Switch: wall buttons hang on the block opposite their facing, floor
     * buttons sit on the block below and ceiling buttons hang from the block above.
     */
    public Block getAttachedBlock(Block buttonBlock) {
        Switch data = ((Switch) buttonBlock.getBlockData());
        FaceAttachable.AttachedFace face = data.getAttachedFace();
        return switch (face) {
            case WALL -> buttonBlock.getRelative(data.getFacing().getOppositeFace());
            case FLOOR -> buttonBlock.getRelative(BlockFace.DOWN);
            case CEILING -> buttonBlock.getRelative(BlockFace.UP);
        };
    }

    /**
     * Subtracting two adjacent block corners gives a unit axis with one nonzero component; e.g. a
     * floor button gives (0,-1,0).
     */
    public direction check_first_direction(Location buttonLocation, Location target_location) {

        double Ax = target_location.x()-buttonLocation.x();
        double Ay = target_location.y()-buttonLocation.y();
        double Az = target_location.z()-buttonLocation.z();

        direction direction_ = new direction(Ax,Ay,Az);
        if (canon_exists_in_direction(buttonLocation, direction_)){
            return direction_;
        }
        else{
            direction_.found = false;
            return direction_;
        }
    }

    /**
     * The canon location is button plus axis, i.e. the supporting block; initial_velocity is set
     * to four times the axis.
     */
    public void default_canon_clicked(PlayerInteractEvent event,direction canon_first_direction){


        double n = 4;
        initial_velocity = new Vector(canon_first_direction.x*n,canon_first_direction.y*n,canon_first_direction.z*n);
        Vector canon_first_direction_vector = new Vector(canon_first_direction.x,canon_first_direction.y,canon_first_direction.z);

        user_and_canon_list.add(new user_and_canon(event.getClickedBlock().getLocation().add(canon_first_direction_vector), event.getPlayer(), canon_first_direction_vector));

    }

    /**
     * True when any session belongs to the clicking player, compared by name.
     */
    public boolean user_is_already_clicking_a_canon(PlayerInteractEvent event){
        boolean user_clicking_a_canon = false;
        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {
                user_clicking_a_canon = true;
                break;
            }
        }

        return user_clicking_a_canon;
    }

    public boolean check_if_two_locations_are_the_same_int(Location loc1,Location loc2){

        if(loc1.getBlockX() == loc2.getBlockX() &&
                loc1.getBlockY() == loc2.getBlockY() &&
                loc1.getBlockZ() == loc2.getBlockZ()){
            return true;
        }
        else return false;
    }

    /**
     * Recovers the button by stepping back one axis unit from the canon block and compares block
     * coordinates with the clicked block, so only the button that opened the session can fire it.
     */
    public boolean is_the_same_canon_he_is_clicking(PlayerInteractEvent event){

        boolean is_the_same_canon = false;
        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {

                Location loc1 = element.get_canon_location().add(element.Canon_first_direction_vector_original.clone().multiply(-1));
                Location loc2 = event.getClickedBlock().getLocation();

                if (check_if_two_locations_are_the_same_int(loc1, loc2)){
                    is_the_same_canon =true;
                }
            }
        }

        return is_the_same_canon;
    }


    public boolean state_is_apuntado(PlayerInteractEvent event) {
        boolean state_is_apuntado = false;
        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {
                if (element.state.equals("apuntando")){
                    state_is_apuntado = true;
                }
            }
        }

        return state_is_apuntado;
    }

    /**
     * Locks the player's session; from then on get_initial_velocity keeps returning the last valid
     * aim.
     */
    public void change_state_tu_fixed(PlayerInteractEvent event){

        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {
                element.state = "fixed";
            }
        }
    }

    /**
     * i tracks the matching element's index for remove(int), and the break right after the removal
     * ends the loop before the modified list is iterated again.
     */
    public void shoot(PlayerInteractEvent event){

        int i = 0;
        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {
                element.shoot();
                user_and_canon_list.remove(i);
                break;
            }
            i++;
        }
    }

    /**
     * Left-click path: cancels the preview task and drops the session, with no effect for players
     * who have none.
     */
    public void delete_user_and_canon_class(PlayerInteractEvent event){
        int i = 0;
        for (user_and_canon element : user_and_canon_list) {
            if (event.getPlayer().getName().equals(element.shooter.getName())) {
                event.getPlayer().sendMessage("[Canon and mortar] Shot canceled");
                element.task.cancel();
                user_and_canon_list.remove(i);
                break;
            }
            i++;
        }
    }

    /**
     * With a session, any right-click first fixes the aim, and once fixed only a right-click on
     * the same stone button fires; without a session, a right-click on a stone button tries to
     * open one.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {

        if(event.getAction().isRightClick()){

            if (user_is_already_clicking_a_canon(event)){

                if (state_is_apuntado(event)){
                    change_state_tu_fixed(event);
                }
                else if (event.getClickedBlock() != null && event.getClickedBlock().getBlockData().getMaterial() == Material.STONE_BUTTON){
                    if (is_the_same_canon_he_is_clicking(event)){
                        shoot(event);
                    }
                }

            }
            else if (event.getClickedBlock() != null && event.getClickedBlock().getBlockData().getMaterial() == Material.STONE_BUTTON){

                    // found is false unless the block the button is attached to, and the next
                    // block in that direction, are netherite.
                    direction canon_first_direction = check_first_direction(event.getClickedBlock().getLocation(),getAttachedBlock(event.getClickedBlock()).getLocation());

                    if (canon_first_direction.found){
                        default_canon_clicked(event,canon_first_direction);
                    }
            }

        }

        else if(event.getAction().isLeftClick()){
            delete_user_and_canon_class(event);
        }
    }
}
