/*
 * Keys for MySQL connection settings: database, credentials, address, port and an enabled flag.
 */
package us.selvarex.deadsilenceiv.skywarsperks.enums;

public enum MysqlOption {

    DATABASE,
    USERNAME,
    PASSWORD,
    ADDRESS,
    PORT,
    ENABLED;

}
