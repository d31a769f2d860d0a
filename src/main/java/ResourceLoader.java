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
  private static Buffer chankBuffer = new Buffer();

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

      while (((actorCount < actorsCount) | (doorCount < doorsCount) | (sectorCount < sectorsCount))) {
        DataInputStream dataInput = dataInputStream;
        int structId = dataInput.readInt();
        dataInput.readInt();
        int dataLength = dataInput.readInt();
        int field = dataInput.readInt();
        switch (structId) {
          case 30:
          case 31:
            Cells.load(structId, dataLength, dataInput, sectors[sectorCount]);
            sectorCount++;
            break;
          case 20:
            int field1 = dataInput.readInt();
            int field2 = dataInput.readInt();
            int field3 = dataInput.readInt();
            int field4 = dataInput.readInt();
            doors[doorCount].init(field1, field2, field3, field4);
            doorCount++;
            break;
          case 12:
          case 10:
            chankBuffer.set(dataLength, field);
            actors[actorCount].start(structId, chankBuffer);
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
          default:
            throw new IOException("invalid structure id: " + structId);
        }
      }

    } catch (IOException localIOException3) {
      System.out.println(localIOException3);
    } finally {
      Streams.close(dataInputStream);
      Streams.close(byteArrInputDataStream);
    }
  }

  public static void updateSectors() {
    int actorIndex;
    int firstActor;
    Room sector;
    Sector secMain;
    for (firstActor = 0; firstActor < 5; ++firstActor) {
      if ((
          (sectors[firstActor].enabled) && (sectors[firstActor].type != 31))) {
        if ((
            (secMain = (sector = sectors[firstActor]).sector)
              .isActive())) {
          secMain.deactivate();
        }

        sectors[firstActor].linkedSector = null;
      }
    }

    for (firstActor = 0; firstActor < 5; ++firstActor) {
      if ((
          (!sectors[firstActor].enabled) || (sectors[firstActor].type == 31))) {
        continue;
      }
      sector = sectors[firstActor];
      Sector sec = (secMain = sector.sector);

      Cells.locate(secMain.position, sector);
      sec.x = FixedPoint.toInt(sec.position.x);
      sec.y = FixedPoint.toInt(sec.position.y);

      if ((
          sec.effect != null)) {
        sec.effect.inUse = false;
        sec.effect = null;
      }

      if ((sector.enabled) && (sector.type != 31) &&
        (sector.linkedSector == null)) {
        boolean isLinked = false;

        Room[] secArr = sectors;

        // link this sector to the first overlapping one that already has a link
        for (int i = 0; i < 5; ++i) {
          if ((secArr[i].enabled) && (secArr[i].type != 31))
          {
            Sector secNext;
            int spriteRadius;
            if ((secNext = secArr[i].sector) != sec) {

              spriteRadius = FixedPoint
                .fromInt((Game.markerSprites[0].dims & 0xFFFF) >> 1);
              Cells.locate(sec.probe, secArr[i]);
              if ((
                  Collision.circlesOverlap(sec.position.x, sec.position.y, spriteRadius,

                    sec.probe.x, sec.probe.y,
                    spriteRadius))) {
                if ((
                    secArr[i].linkedSector != null)) {
                  sector.linkedSector = secArr[i].linkedSector;
                  isLinked = true;
                  break;
                }

                secArr[i].linkedSector = sec;
              }
            }
          }
        }

        if (!isLinked) {
          sector.linkedSector = sec;

          if ((
              sec.effect == null)) {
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
