/*
 * Plain mutable holder of one player's profile strings, filled through setters and duplicated with
 * copy. MyProfileParser fills one per document and stores only copies of it.
 */
package unnamed;

public final class PlayerRecord
{

    public final String getStatus()
    {
        return this.status;
    }

    public final void setStatus(String status)
    {
        this.status = status;
    }

    public final void setId(String value)
    {

        this.id = value;
    }

    public final void setName(String value)
    {
        this.name = value;;
    }

    public final String getName()
    {
        return name;
    }

    public final void setPhoto(String value)
    {

        this.photo = value;
    }

    public final String getPhoto()
    {
        return photo;
    }

    public final void setTeam(String value)
    {

        this.team = value;
    }

    public final String getTeam()
    {

        return team;
    }

    public final String getNumber()
    {
        return number;
    }

    public final void setNumber(String n)
    {
        this.number = n;
    }

    public final String getRole()
    {
        return role;
    }

    public final void setRole(String role)
    {
        this.role = role;
    }

    public final String getCountry()
    {
        return country;
    }

    public final void setCountry(String country)
    {
        this.country = country;
    }

    public final String getAge()
    {
        return age;
    }

    public final void setAge(String age)
    {
        this.age = age;
    }

   /**
    * All fields start null, so a record copied before a setter ran carries null in that field.
    */
   private String id;
   private String name;
   private String photo,team, number, role;
   private String country, age, status;

    /**
     * Copies all nine fields into a new record; later setter calls on either record replace only
     * that record's references, so the two stay independent.
     */
    public final PlayerRecord copy()
    {
         PlayerRecord player = new PlayerRecord();

        player.id = id;
        player.name = name;
        player.team = team;
        player.number = number;
        player.role = role;
        player.photo = photo;
        player.country =country;
        player.age=age;
        player.status=status;
       

        return player;
    }
}
