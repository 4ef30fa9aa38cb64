/*
 * A team that can be selected in a list. equals and hashCode use teachers, teamName and teamId but
 * ignore the inherited isSelected, so toggling selection changes neither. toString does include
 * the flag.
 */
package com.telrobex.vipteam.vip.model;

import java.util.List;
import java.util.Objects;

public class VipTeam extends Select {

    public List<TeamTeacher> teachers;
    public String teamName;
    public String teamId;

    @Override
    public String toString() {
        return "VipTeam{" +
                "isSelected=" + isSelected +
                ", teachers=" + teachers +
                ", teamName='" + teamName + '\'' +
                ", teamId='" + teamId + '\'' +
                '}';
    }

    /**
     * The getClass check means a subclass instance is never equal to a VipTeam. The teachers lists
     * are compared element by element with TeamTeacher's equals, which that class does not
     * override, so only lists holding the same teacher objects match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VipTeam vipTeam = (VipTeam) o;
        return Objects.equals(teachers, vipTeam.teachers) && Objects.equals(teamName, vipTeam.teamName) && Objects.equals(teamId, vipTeam.teamId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(teachers, teamName, teamId);
    }
}
