/*
 * Keeps fixed pools of 5 rooms, 10 doors and 16 moving actors, fills them from a level resource,
 * and groups overlapping sector markers. resetPools allocates the pools once, then on each call
 * clears them and zeroes the counts. loadLevel fills entries from those counts upward, so it must
 * follow resetPools. updateSectors recomputes marker positions and links for the loaded rooms.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class ResourceLoader {
  public static Room[] sectors;
  public static Door[] doors;
  public static MovingActor[] actors;

  private static int sectorCount = 0;

  private static int doorCount = 0;

  private static int actorCount = 0;
  private static Buffer startPoint = new Buffer();

  public static void resetPools() {
    if (sectors == null) {
      sectors = new Room[5];
      doors = new Door[10];
      actors = new MovingActor[16];

      for (int i = 0; i < sectors.length; ++i) {
        sectors[i] = new Room();
      }
      for (int i = 0; i < doors.length; ++i) {
        doors[i] = new Door();
      }
      for (int i = 0; i < actors.length; ++i) {
        actors[i] = new MovingActor();
      }
    }
    actorCount = 0;
    doorCount = 0;
    sectorCount = 0;

    for (int i = 0; i < sectors.length; ++i) {
      Cells.reset(sectors[i]);
    }

    for (int i = 0; i < doors.length; ++i) {
      doors[i].active = false;
    }

    for (int i = 0; i < actors.length; ++i) {
      actors[i].stop();
    }

    Pool.reset();
  }

  /**
   * DataInputStream reads big-endian. Of the seven header ints, only the third to fifth are kept:
   * the room, door and actor counts. These must not exceed the pool sizes.
   */
  public static void loadLevel(int resourceId) {
    ByteArrayInputStream byteArrInputDataStream = null;
    DataInputStream dataInputStream = null;
    try {
      byte[] levelBytes = ResourceReader.readBytes(resourceId);
      byteArrInputDataStream = new ByteArrayInputStream(levelBytes);
      dataInputStream = new DataInputStream(byteArrInputDataStream);

      dataInputStream.readInt();
      dataInputStream.readInt();
      int sectorsCount = dataInputStream.readInt();
      int doorsCount = dataInputStream.readInt();
      int actorsCount = dataInputStream.readInt();
      dataInputStream.readInt();
      dataInputStream.readInt();

      // Records are read until all three counts are reached. Each record opens with four ints:
      // type id, an unused int, dataLength and field.
      while (((actorCount < actorsCount) | (doorCount < doorsCount) | (sectorCount < sectorsCount))) {
        int structId = dataInputStream.readInt();
        dataInputStream.readInt();
        int dataLength = dataInputStream.readInt();
        int field = dataInputStream.readInt();
        switch (structId) {
          case 30:
          case 31:
            Cells.load(structId, dataLength, dataInputStream, sectors[sectorCount]);
            sectorCount++;
            break;
          case 20:
            int field1 = dataInputStream.readInt();
            int field2 = dataInputStream.readInt();
            int field3 = dataInputStream.readInt();
            int field4 = dataInputStream.readInt();
            doors[doorCount].init(field1, field2, field3, field4);
            doorCount++;
            break;
          case 12:
          case 10:
            // For actor records the last two header ints are the start point itself, and no body
            // follows.
            startPoint.set(dataLength, field);
            actors[actorCount].start(structId, startPoint);
            actorCount++;
            break;
          case 11:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
          case 19:
          // An unknown id, like a stream that ends early, raises IOException. Parsing stops, the
          // error is printed, and entries already loaded stay in place.
          default:
            throw new IOException("invalid structure id: " + structId);
        }
      }

    } catch (IOException e) {
      System.out.println(e);
    } finally {
      Streams.close(dataInputStream);
      Streams.close(byteArrInputDataStream);
    }
  }

  public static void updateSectors() {
    int actorIndex;
    int index;
    Room sector;
    Sector secMain;
    for (index = 0; index < sectors.length; ++index) {
      if ((
          (sectors[index].enabled) && (sectors[index].type != 31))) {
        if ((
            (secMain = (sector = sectors[index]).sector)
              .isActive())) {
          secMain.deactivate();
        }

        sectors[index].linkedSector = null;
      }
    }

    for (index = 0; index < sectors.length; ++index) {
      if ((
          (!sectors[index].enabled) || (sectors[index].type == 31))) {
        continue;
      }
      sector = sectors[index];
      Sector sec = sector.sector;

      Cells.locate(sec.position, sector);
      sec.x = FixedPoint.toInt(sec.position.x);
      sec.y = FixedPoint.toInt(sec.position.y);

      if ((
          sec.effect != null)) {
        sec.effect.inUse = false;
        sec.effect = null;
      }

      // Example: rooms A and B overlap and C stands alone. Processing A sets B's linkedSector to
      // A's sector, and A leads with an effect. B then skips this block, keeping A's link and no
      // effect. C leads its own group.
      if ((sector.enabled) && (sector.type != 31) &&
        (sector.linkedSector == null)) {
        boolean isLinked = false;

        // link this sector to the first overlapping one that already has a link
        for (int i = 0; i < sectors.length; ++i) {
          if ((sectors[i].enabled) && (sectors[i].type != 31))
          {
            int spriteRadius;
            if (sectors[i].sector != sec) {

              // Both circles use half the width of the first marker sprite, converted to fixed
              // point.
              spriteRadius = FixedPoint
                .fromInt((Game.markerSprites[0].dims & 0xFFFF) >> 1);
              Cells.locate(sec.probe, sectors[i]);
              if ((
                  Collision.circlesOverlap(sec.position.x, sec.position.y, spriteRadius,

                    sec.probe.x, sec.probe.y,
                    spriteRadius))) {
                if ((
                    sectors[i].linkedSector != null)) {
                  sector.linkedSector = sectors[i].linkedSector;
                  isLinked = true;
                  break;
                }

                sectors[i].linkedSector = sec;
              }
            }
          }
        }

        if (!isLinked) {
          sector.linkedSector = sec;

          if ((
              sec.effect == null)) {
            // If no actor is free, effect stays null and drawSprites draws the marker sprite
            // itself.
            actorIndex = Scene.findFreeActor();
            if (actorIndex != -1) {
              sec.effect = Scene.getActor(actorIndex);
            }
          }

          if ((
              sec.effect != null)) {
            sec.effect.setFrames(Game.markerSprites, 200, true);
          }
        }
      }

      sec.counter = 0;
    }
  }
}
